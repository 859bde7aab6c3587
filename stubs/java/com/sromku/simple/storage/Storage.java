/*
 * Stand-in for com.sromku.simple.storage.Storage (the simple-storage library, which no registry
 * serves): text files in folders under one root folder, with only the members that the app calls.
 * A folder name of "" means the root folder itself.
 */
package com.sromku.simple.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Storage {

	private final File root;

	Storage(File root) {
		this.root = root;
	}

	public File getFile(String directoryName, String fileName) {
		return new File(new File(root, directoryName), fileName);
	}

	public boolean isFileExist(String directoryName, String fileName) {
		return getFile(directoryName, fileName).isFile();
	}

	/** The whole file as text, or null when it can't be read. */
	public String readTextFile(String directoryName, String fileName) {
		try {
			return new String(Files.readAllBytes(getFile(directoryName, fileName).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes content as the whole file, creating its folder when it is missing. */
	public boolean createFile(String directoryName, String fileName, String content) {
		File file = getFile(directoryName, fileName);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
