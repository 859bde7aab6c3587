/*
 * Holds one location record as twenty-four String fields, each with a plain getter and setter and
 * no other logic. Nothing is computed, parsed or checked here: values go in through the setters
 * and come back unchanged through the getters, and toString joins them all into one line. The
 * class has only Java's implicit no-argument constructor, so every field starts as null and stays
 * null until its setter is called. No field depends on another, so setters can be called in any
 * order.
 */
package com.AlsaVo.LucidWeather;

/**
 * A mutable data holder with no rules linking its fields; any field can be set, overwritten or
 * cleared on its own. Instances are not synchronized, so one shared between threads needs outside
 * locking.
 */
public class ALocation
{
    /**
     * Every field is a String, even those whose names suggest numbers or coordinates, so any
     * numeric use has to parse the value and handle a null or unparseable one at that point.
     */
    private String geobytesremoteip;

    private String geobytesmapreference;

    /**
     * Kept as text: a value such as "48.85" is stored and returned exactly as given, and nothing
     * here checks that it parses as a number or lies in any range.
     */
    private String geobyteslatitude;

    private String geobyteslocationcode;

    private String geobytescurrency;

    private String geobytesforwarderfor;

    private String geobytescountry;

    private String geobytescurrencycode;

    private String geobytesnationalityplural;

    private String geobytescapital;

    private String geobytesregion;

    private String geobytescityid;

    private String geobytescity;

    private String geobytestimezone;

    private String geobytestitle;

    private String geobytesinternet;

    private String geobytescode;

    private String geobytesipaddress;

    private String geobytesnationalitysingular;

    private String geobyteslongitude;

    private String geobytescertainty;

    /**
     * Also text: "2,100" and "2100" are both stored as given, so comparing or summing values needs
     * the caller to normalise and parse them first.
     */
    private String geobytespopulation;

    private String geobytesregionlocationcode;

    private String geobytesfqcn;

    /**
     * Getters return the stored reference directly; a getter called before its setter returns
     * null, so callers reading a partly filled record must check for it.
     */
    public String getGeobytesremoteip ()
    {
        return geobytesremoteip;
    }

    /**
     * Setters store whatever they receive, including null or an empty string, and overwrite any
     * earlier value without keeping it.
     */
    public void setGeobytesremoteip (String geobytesremoteip)
    {
        this.geobytesremoteip = geobytesremoteip;
    }

    public String getGeobytesmapreference ()
    {
        return geobytesmapreference;
    }

    public void setGeobytesmapreference (String geobytesmapreference)
    {
        this.geobytesmapreference = geobytesmapreference;
    }

    public String getGeobyteslatitude ()
    {
        return geobyteslatitude;
    }

    public void setGeobyteslatitude (String geobyteslatitude)
    {
        this.geobyteslatitude = geobyteslatitude;
    }

    public String getGeobyteslocationcode ()
    {
        return geobyteslocationcode;
    }

    public void setGeobyteslocationcode (String geobyteslocationcode)
    {
        this.geobyteslocationcode = geobyteslocationcode;
    }

    public String getGeobytescurrency ()
    {
        return geobytescurrency;
    }

    public void setGeobytescurrency (String geobytescurrency)
    {
        this.geobytescurrency = geobytescurrency;
    }

    public String getGeobytesforwarderfor ()
    {
        return geobytesforwarderfor;
    }

    public void setGeobytesforwarderfor (String geobytesforwarderfor)
    {
        this.geobytesforwarderfor = geobytesforwarderfor;
    }

    public String getGeobytescountry ()
    {
        return geobytescountry;
    }

    public void setGeobytescountry (String geobytescountry)
    {
        this.geobytescountry = geobytescountry;
    }

    public String getGeobytescurrencycode ()
    {
        return geobytescurrencycode;
    }

    public void setGeobytescurrencycode (String geobytescurrencycode)
    {
        this.geobytescurrencycode = geobytescurrencycode;
    }

    public String getGeobytesnationalityplural ()
    {
        return geobytesnationalityplural;
    }

    public void setGeobytesnationalityplural (String geobytesnationalityplural)
    {
        this.geobytesnationalityplural = geobytesnationalityplural;
    }

    public String getGeobytescapital ()
    {
        return geobytescapital;
    }

    public void setGeobytescapital (String geobytescapital)
    {
        this.geobytescapital = geobytescapital;
    }

    public String getGeobytesregion ()
    {
        return geobytesregion;
    }

    public void setGeobytesregion (String geobytesregion)
    {
        this.geobytesregion = geobytesregion;
    }

    public String getGeobytescityid ()
    {
        return geobytescityid;
    }

    public void setGeobytescityid (String geobytescityid)
    {
        this.geobytescityid = geobytescityid;
    }

    public String getGeobytescity ()
    {
        return geobytescity;
    }

    public void setGeobytescity (String geobytescity)
    {
        this.geobytescity = geobytescity;
    }

    public String getGeobytestimezone ()
    {
        return geobytestimezone;
    }

    public void setGeobytestimezone (String geobytestimezone)
    {
        this.geobytestimezone = geobytestimezone;
    }

    public String getGeobytestitle ()
    {
        return geobytestitle;
    }

    public void setGeobytestitle (String geobytestitle)
    {
        this.geobytestitle = geobytestitle;
    }

    public String getGeobytesinternet ()
    {
        return geobytesinternet;
    }

    public void setGeobytesinternet (String geobytesinternet)
    {
        this.geobytesinternet = geobytesinternet;
    }

    public String getGeobytescode ()
    {
        return geobytescode;
    }

    public void setGeobytescode (String geobytescode)
    {
        this.geobytescode = geobytescode;
    }

    public String getGeobytesipaddress ()
    {
        return geobytesipaddress;
    }

    public void setGeobytesipaddress (String geobytesipaddress)
    {
        this.geobytesipaddress = geobytesipaddress;
    }

    public String getGeobytesnationalitysingular ()
    {
        return geobytesnationalitysingular;
    }

    public void setGeobytesnationalitysingular (String geobytesnationalitysingular)
    {
        this.geobytesnationalitysingular = geobytesnationalitysingular;
    }

    public String getGeobyteslongitude ()
    {
        return geobyteslongitude;
    }

    public void setGeobyteslongitude (String geobyteslongitude)
    {
        this.geobyteslongitude = geobyteslongitude;
    }

    public String getGeobytescertainty ()
    {
        return geobytescertainty;
    }

    public void setGeobytescertainty (String geobytescertainty)
    {
        this.geobytescertainty = geobytescertainty;
    }

    public String getGeobytespopulation ()
    {
        return geobytespopulation;
    }

    public void setGeobytespopulation (String geobytespopulation)
    {
        this.geobytespopulation = geobytespopulation;
    }

    public String getGeobytesregionlocationcode ()
    {
        return geobytesregionlocationcode;
    }

    public void setGeobytesregionlocationcode (String geobytesregionlocationcode)
    {
        this.geobytesregionlocationcode = geobytesregionlocationcode;
    }

    public String getGeobytesfqcn ()
    {
        return geobytesfqcn;
    }

    /**
     * The last field in both the accessor list and toString; a new field needs its own getter,
     * setter and a term in toString, or it will be missing from the printed output.
     */
    public void setGeobytesfqcn (String geobytesfqcn)
    {
        this.geobytesfqcn = geobytesfqcn;
    }

    /**
     * Builds a debug string of all twenty-four fields in declaration order, each as "name =
     * value", joined by commas inside brackets.
     */
    @Override
    public String toString()
    {
        // String concatenation turns an unset field into the text "null", so a fresh object prints
        // "ClassPojo [geobytesremoteip = null, ..."; the prefix is the literal "ClassPojo", not
        // this class's name, so a log search for the class name will not find it.
        return "ClassPojo [geobytesremoteip = "+geobytesremoteip+", geobytesmapreference = "+geobytesmapreference+", geobyteslatitude = "+geobyteslatitude+", geobyteslocationcode = "+geobyteslocationcode+", geobytescurrency = "+geobytescurrency+", geobytesforwarderfor = "+geobytesforwarderfor+", geobytescountry = "+geobytescountry+", geobytescurrencycode = "+geobytescurrencycode+", geobytesnationalityplural = "+geobytesnationalityplural+", geobytescapital = "+geobytescapital+", geobytesregion = "+geobytesregion+", geobytescityid = "+geobytescityid+", geobytescity = "+geobytescity+", geobytestimezone = "+geobytestimezone+", geobytestitle = "+geobytestitle+", geobytesinternet = "+geobytesinternet+", geobytescode = "+geobytescode+", geobytesipaddress = "+geobytesipaddress+", geobytesnationalitysingular = "+geobytesnationalitysingular+", geobyteslongitude = "+geobyteslongitude+", geobytescertainty = "+geobytescertainty+", geobytespopulation = "+geobytespopulation+", geobytesregionlocationcode = "+geobytesregionlocationcode+", geobytesfqcn = "+geobytesfqcn+"]";
    }
}
