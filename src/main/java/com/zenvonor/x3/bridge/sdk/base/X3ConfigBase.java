/*
 * Loads a bundle's settings once, at construction, from config.ini in the bundle data directory
 * into this Properties table, and serves them with defaults. When the file is absent it is created
 * empty. The raw text is read through CXFileUtf8, lines starting with a quote character are merged
 * into the line before them, and the result goes to Properties.load. Logger settings default to 10
 * files of 1,000,000 bytes at INFO, named after the bundle.
 */
package com.zenvonor.x3.bridge.sdk.base;

import com.adonix.util.CXFileUtf8;
import com.zenvonor.x3.bridge.sdk.logging.IX3Logger;

import java.io.File;
import java.io.StringReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;

public abstract class X3ConfigBase extends Properties {

	private static final String CONFIG_FILE_NAME = "config.ini";
	private static final int    LOG_FILECOUNT    = 10;
	private static final int    LOG_FILESIZE     = 1*1000*1000;
	private static final String LOG_LEVEL        = Level.INFO.getName();

	private static final String PARAM_LOG_FILECOUNT = "bundle.activity.logger.file.count";
	private static final String PARAM_LOG_FILESIZE  = "bundle.activity.logger.file.size";
	private static final String PARAM_LOG_LEVEL     = "bundle.activity.logger.level";
	private static final String PARAM_LOG_NAME      = "bundle.activity.logger.name";

	private static final long serialVersionUID = -9053676822993407388L;

	private File pBundleDataDir;
	private File pBundleLogsDir;
	private String pLogNamePrefix;


	/**
	 * Stores the data directory, logs directory and bundle name before init runs, because init
	 * finds config.ini through getBundleDataDir; any failure to create, read or parse the file
	 * propagates out of the constructor.
	 */
	protected X3ConfigBase(IX3Logger aBundleLogger, String aBundleName, File aBundleDataDir, File aBundleLogsDir) throws Exception {
		setBundleDataDir(aBundleDataDir);
		setBundleLogsDir(aBundleLogsDir);
		setLogNamePrefix(aBundleName);
		init(aBundleLogger);
	}

	// A line starting with '"' continues the previous value: the text after its '=' is appended to it
	private String convertMultiLinesValue(String aIniContent) throws Exception {
		// The tokenizer treats \n and \r as delimiters and returns no empty tokens, so CRLF
		// endings and blank lines disappear. Example: the lines a=1, then a quote character
		// followed by x=2, then b=3 give "\na=12\nb=3", which Properties.load reads as a=12 and
		// b=3.
		StringTokenizer wST = new StringTokenizer(aIniContent, "\n\r");
		int wSize = aIniContent.length();
		StringBuilder wSB = new StringBuilder(wSize);
		String wLine;
		while (wST.hasMoreTokens()) {
			wLine = wST.nextToken();
			if (wLine.length() > 0) {
				if (wLine.charAt(0) == '"')
					wSB.append(extractValue(wLine));
				else
					wSB.append('\n').append(wLine);
			}
		}
		return wSB.toString();
	}

	private String extractValue(String aIniLine) throws Exception {
		// Only the first '=' splits, so a continuation line holding k=a=b contributes a=b.
		int wPos = aIniLine.indexOf('=');
		if (wPos > -1) {
			return aIniLine.substring(wPos + 1);
		}
		// A continuation line with no '=' aborts the whole load, and the constructor throws.
		throw new Exception(String.format("No equal character in the extended line [%s]", aIniLine)); // Internal error
	}

	private CXFileUtf8 getConfigFile(String aFileName) throws Exception {
		return new CXFileUtf8(getBundleDataDir().getAbsolutePath(), aFileName);
	}

	//SURCHARGE
	public int getLoggerFileCount() {
		return getIntParam(PARAM_LOG_FILECOUNT, LOG_FILECOUNT);
	}

	//SURCHARGE
	public int getLoggerFileSize() {
		return getIntParam(PARAM_LOG_FILESIZE, LOG_FILESIZE);
	}

	//SURCHARGE
	public String getLoggerName()  {
		return getParam(PARAM_LOG_NAME, pLogNamePrefix);
	}

	//SURCHARGE
	public String getLogLevel() {
		return getParam(PARAM_LOG_LEVEL, LOG_LEVEL);
	}

	public File getLogsDir() {
		return pBundleLogsDir;
	}

	public File getBundleDataDir() {
		return pBundleDataDir;
	}

	private void init(IX3Logger aBundleLogger) throws Exception {
		CXFileUtf8 wFileBase = getConfigFile(CONFIG_FILE_NAME);
		// A missing config.ini is created empty, so a first start loads no keys and every getter
		// returns its default.
		if (wFileBase.exists() == false) {
			wFileBase.createNewFile();
		}
		loadOneFile(aBundleLogger, wFileBase);
	}

	private void loadOneFile(IX3Logger aBundleLogger, CXFileUtf8 aFile) throws Exception {
		aBundleLogger.log("Load config file %s from DataDir", aFile.getName());
		String wContent = convertMultiLinesValue(aFile.readAll());
		// The text read as UTF-8 is loaded through a Reader, so its characters are kept as they are.
		super.load(new StringReader(wContent));
	}

	private void setBundleDataDir(File aBundleDataDir) {
		pBundleDataDir = aBundleDataDir;
	}

	private void setBundleLogsDir(File aBundleLogsDir) {
		pBundleLogsDir = aBundleLogsDir;
	}

	private void setLogNamePrefix(String aBundleName) {
		pLogNamePrefix = aBundleName;
	}

	//SURCHARGE
	public int getIntParam(String aParamName, int aDefaultValue) {
		try {
			// A missing key passes null to parseInt, which throws just as a non-numeric or
			// out-of-range value does, so each case returns aDefaultValue; Properties.load keeps
			// trailing spaces in values, so "5 " also falls back.
			return Integer.parseInt(getParam(aParamName));
		}
		catch (Exception e) { /*En cas d'exception retourne la valeur par defaut!*/ }

		return aDefaultValue;
	}

	//SURCHARGE
	public String getParam(String aKey) {
		// super.get does not consult a Properties defaults table, and a non-String value stored
		// through put would fail this cast.
		Object wValue = super.get(aKey);
		return (String)wValue;
	}

	//SURCHARGE
	public String getParam(String aKey, String aDefaultValue) {
		String wVal = getParam(aKey);

		// Only an absent key falls back; a key present with an empty value returns the empty
		// string.
		return (wVal == null) ? aDefaultValue : wVal;
	}

}
