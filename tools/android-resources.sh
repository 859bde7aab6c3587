#!/usr/bin/env bash
# Build step run by Maven (generate-sources) in place of the Android Gradle plugin:
# unpacks the aar libraries that maven-dependency-plugin copied to target/aars/<scope>/, puts their
# classes on the class path (target/classes for the app's libraries, target/test-libraries for the
# test-only ones, which surefire adds), and builds the resources with Debian's aapt so that R exists for the app and every
# library package. Robolectric finds the result through com/android/tools/test_config.properties.
# Usage: android-resources.sh TARGET_DIR AAPT FRAMEWORK_RES_APK
set -euo pipefail
target=$1 aapt=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
manifest=$base/src/main/AndroidManifest.xml
unpacked=$target/aars/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-libraries" "$target/test-classes/com/android/tools" "$target/tmp"

res_dirs=(-S "$base/src/main/res")
packages=()
for scope in compile test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-libraries
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    done
    if [ "$scope" = compile ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res_dirs+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

gen=$target/generated-sources/aapt
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
"$aapt" package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res_dirs[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.AlsaVo.LucidWeather
PROPS
