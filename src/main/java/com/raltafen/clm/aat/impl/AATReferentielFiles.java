/*
 * Keeps a local cache of two reference files, motifs and durees, plus a properties file that
 * records the last check date and both versions, all in one directory that defaults to
 * java.io.tmpdir. The constructor treats the three files as a set: if any is missing, all are
 * deleted and the stored state is cleared. It then loads the properties through the shared
 * builder. mustVerify tells callers when the cache is older than one day; after refreshing it,
 * they write the new content and call writePropertiesFile. Read and write failures become
 * AATException with code "999".
 */
package com.raltafen.clm.aat.impl;

import com.raltafen.clm.aat.AATException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.configuration2.FileBasedConfiguration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedBuilderParametersImpl;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class AATReferentielFiles {

    private static final String YYYY_MM_DD = "yyyyMMdd";
    private static final Logger LOGGER = Logger.getLogger(AATReferentielFiles.class);

    public static final String PROPERTIES_FILE = "clm-aat.properties";
    public static final String REFERENTIEL_MOTIFS_FILENAME = "clm-aat-motifs.xml";
    public static final String REFERENTIEL_DUREES_FILENAME = "clm-aat-durees.xml";

    /**
     * The third argument allows the builder to start from an empty configuration when the
     * properties file is missing, so writePropertiesFile can create it. readPropertiesFile must
     * configure the builder first; the constructor ensures this order.
     */
    final FileBasedConfigurationBuilder<FileBasedConfiguration> builder = new FileBasedConfigurationBuilder<FileBasedConfiguration>(
            PropertiesConfiguration.class, null, true);
    private String resourcePath = null;
    private File motifsFile = null;
    private File dureesFile = null;
    private String motifsVersion = null;
    private String dureesVersion = null;
    /**
     * Null means no recorded check, which makes mustVerify return true.
     */
    private DateTime checkDate = null;

    public static final String CHECK_DATE_KEY = "checkDate";
    public static final String VERSION_DUREES_KEY = "versionDurees";
    public static final String VERSION_MOTIFS_KEY = "versionMotifs";
    private File propertiesFile;

    public AATReferentielFiles() throws AATException {
        this(null);
    }

    public AATReferentielFiles(String resourcePath) throws AATException {
        this.resourcePath = resourcePath;
        if (resourcePath == null) {
            this.resourcePath = System.getProperty("java.io.tmpdir");
        }
        motifsFile = new File(this.resourcePath, REFERENTIEL_MOTIFS_FILENAME);
        dureesFile = new File(this.resourcePath, REFERENTIEL_DUREES_FILENAME);
        propertiesFile = new File(this.resourcePath, PROPERTIES_FILE);
        checkFilesExistence();
        readPropertiesFile();
    }

    /**
     * All or nothing: if any of the three files is absent, the remaining ones are deleted and the
     * in-memory date and versions are reset. A half-present cache therefore never passes as valid.
     */
    private boolean checkFilesExistence() {
        if (motifsFile.exists() && dureesFile.exists() && propertiesFile.exists()) {
            return true;
        }
        motifsFile.delete();
        dureesFile.delete();
        propertiesFile.delete();
        checkDate = null;
        motifsVersion = null;
        dureesVersion = null;
        return false;
    }

    public String readDureesFile() throws AATException {
        try {
            return FileUtils.readFileToString(dureesFile, "UTF-8");
        } catch (IOException e) {
            throw new AATException("999", e.getMessage());
        }
    }
    
    public String readMotifsFile() throws AATException {
        try {
            return FileUtils.readFileToString(motifsFile, "UTF-8");
        } catch (IOException e) {
            throw new AATException("999", e.getMessage());
        }
    }

    public void writeMotifsFile(String refMotifs) throws AATException {
        try {
            FileUtils.writeStringToFile(motifsFile, refMotifs, "UTF-8");
        } catch (IOException e) {
            throw new AATException("999", e.getMessage());
        }
    }
    
    public void writeDureesFile(String refDurees) throws AATException {
        try {
            FileUtils.writeStringToFile(dureesFile, refDurees, "UTF-8");
        } catch (IOException e) {
            throw new AATException("999", e.getMessage());
        }
    }

    private void readPropertiesFile() {
        try {
            builder.configure(
                    new FileBasedBuilderParametersImpl().setFile(propertiesFile).setEncoding("utf8"));
            PropertiesConfiguration config = (PropertiesConfiguration) builder.getConfiguration();
            // A value that does not match yyyyMMdd throws, and the catch below keeps checkDate
            // null.
            checkDate = config.getString(CHECK_DATE_KEY) == null ? null
                    : DateTimeFormat.forPattern(YYYY_MM_DD).parseDateTime(config.getString(CHECK_DATE_KEY));
            dureesVersion = config.getString(VERSION_DUREES_KEY);
            motifsVersion = config.getString(VERSION_MOTIFS_KEY);
        } catch (Exception ex) {
            // Any failure here is only logged, so construction still succeeds with empty versions
            // and no date.
            LOGGER.warn("error reading config" + ex);
        }
    }

    public void writePropertiesFile(String motifsVersion, String dureesVersion) {
        // The in-memory date keeps the full time, but only the day is saved. If it is saved at
        // 23:00 on day D, a restart reads back D 00:00 and verification is due at the next
        // midnight, not 24 hours later.
        checkDate = new DateTime();
        this.motifsVersion = motifsVersion;
        this.dureesVersion = dureesVersion;
        try {
            PropertiesConfiguration config = (PropertiesConfiguration) builder.getConfiguration();
            config.setProperty(CHECK_DATE_KEY, checkDate.toString(YYYY_MM_DD));
            config.setProperty(VERSION_MOTIFS_KEY, motifsVersion);
            config.setProperty(VERSION_DUREES_KEY, dureesVersion);
            // If saving fails, the in-memory date and versions are already updated, so mustVerify
            // returns false until the process restarts.
            builder.save();
        } catch (ConfigurationException e) {
            LOGGER.warn("Error writing config", e);
        }
    }

    /**
     * Checks files first, so a cache file deleted outside the process resets checkDate and forces
     * a new verification.
     */
    public boolean mustVerify() {
        checkFilesExistence();
        // True when no date is known or more than one day has passed since it.
        return checkDate == null || checkDate.plusDays(1).isBeforeNow();
    }

    public String getDureesVersion() {
        return dureesVersion;
    }

    public String getMotifsVersion() {
        return motifsVersion;
    }

    public String getDureesChemin() {
        // The files are set in the constructor, so the empty-string branch is reached only if the
        // field is later set to null.
        return dureesFile == null ? "" : dureesFile.getAbsolutePath();
    }

    public String getMotifsChemin() {
        return motifsFile == null ? "" : motifsFile.getAbsolutePath();
    }


}
