/*
 * Prints log lines to standard output, each made of a day-of-year timestamp, the sender's name
 * padded or cut to a fixed width, a separator and the text. Every public log method funnels into
 * logFrom(Object, String), which calls the static logline. logline prints the prefix parts in
 * order and adds up their widths, so that later lines of a multi-line text are indented under the
 * first one. Trimming helpers strip whitespace and control characters from each printed line. The
 * nested X3CommandLogger sends console output to an OSGi CommandInterpreter instead.
 */
package com.zenvonor.x3.bridge.sdk.logging;

import com.adonix.util.CXLogConsole;
import com.zenvonor.x3.bridge.sdk.datautilities.X3ExceptionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.eclipse.osgi.framework.console.CommandInterpreter;

public abstract class X3Logger implements IX3Logger {


    protected static final String LINE = "------------------------------------";


    /** Size max of the component name in the log lines. */
    private static final int FROM_SIZE_MAX = 23;
    /** Line delimiter used for multi-lines texts */
    private static final String LINE_DELIM = "\n";
    /** Pattern for displaying the current time */
    private static final String PREFIX_PATTERN = "DDD-HH:mm:ss.SSS ";
    /** separator between the log prefix and the real log text */
    private static final String SEP = " "+":[EXT]:"+" ";

    private static final String EMPTY = "";
    private static final char CHAR_SPACE = ' ';
    private static final String SUFFIX_BEGIN = " : begin";
    private static final String SUFFIX_END = " : end";
    private static final String TRIMABLE_CHARS = " \t\n\r";
    /**
     * Holds control characters but no space, so leading indentation survives in multi-line output.
     */
    private static final String TRIMABLE_CONTROL = "\t\n\r";

    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3Logger#log(String)
     */
    public void log(String aText) {
        // Uses this logger as the sender, so the line shows the subclass's simple name and its
        // hash code.
        this.logFrom(this, aText);
    }
    
    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3Logger#log(String, Object[])
     */
    public void log(String aFormat, Object... aArgs) {
        // String.format throws when the format does not match the arguments, and it does so before
        // anything is printed.
        this.log(String.format(aFormat, aArgs));
    }
    
    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3Logger#log(Throwable)
     */
    public void log(Throwable aThrowable) {
        // X3ExceptionUtils turns the throwable into one string; if that string spans several
        // lines, it goes through the multi-line path.
        this.logFrom(this, X3ExceptionUtils.eToString(aThrowable));
    }
    
    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3Logger#logFrom(Object, String)
     */
    public void logFrom(Object aFrom, String aText) {
        X3Logger.logline(aFrom, aText);
    }

    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3Logger#logStepBegin(String)
     */
    public void logStepBegin(String aStep) {
        // For example, the step "init" is logged as "init : begin".
        this.log(aStep + SUFFIX_BEGIN);
    }

    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3Logger#logStepEnd(String)
     */
    public void logStepEnd(String aStep) {
        this.log(aStep + SUFFIX_END);
    }

    /**
     * Returns the now(current) date & time as String formated with the syntax
     * allowed by SimpleDateFormat.
     * @param aFormat the format of the returned date. (@see SimpleDateFormat)
     */
    public static String getTimeStringFormated(String aFormat) {

        return time2StringFormated(System.currentTimeMillis(), aFormat);
    }


    /**
     * Method that formats a java time( long ) in a String following a pattern .
     * @param aTime
     * @param aPattern
     */
    public static String time2StringFormated(long aTime, String aPattern) {
        Date wDateNow = new Date(aTime);
        // A new SimpleDateFormat is made on each call, because instances of that class must not be
        // shared between threads without synchronization.
        SimpleDateFormat wDateFormater = new SimpleDateFormat(aPattern);
        return wDateFormater.format(wDateNow);
    }

    /**
     * Prints the sender and returns the printed width. A Class gives its simple name; any other
     * object gives its class's simple name, then '_' and its hashCode, as in "Foo_12345". The
     * result is padded with spaces or cut to 23 characters, so a long class name can hide the hash
     * code. aFrom must not be null.
     */
    private static int logFrom(Object aFrom) {
        boolean wIsClass = aFrom instanceof Class;

        Class<?> wClass = (!wIsClass) ? aFrom.getClass() : (Class<?>) aFrom;
        String wFrom = wClass.getSimpleName();
        if (!wIsClass) {
            StringBuilder wSB = new StringBuilder(32);
            wSB.append(wFrom);
            wSB.append('_');
            wSB.append(aFrom.hashCode());
            wFrom = wSB.toString();
        }

        wFrom = alignStringToLeft(wFrom, FROM_SIZE_MAX);
        System.out.print(wFrom);
        return wFrom.length();
    }


    private static void logline(Object aFrom, String aText) {
        int wPrefixSize = 0;

        // The pattern always formats to 17 characters (day 45 prints as "045"), so the prefix
        // width is 17 + 23 = 40. The separator is left out of this sum because the multi-line path
        // prints the separator again on each line.
        wPrefixSize += logWhen();
        wPrefixSize += logFrom(aFrom);

        logSeparator();
        X3Logger.logText(aText, wPrefixSize);
    }


    private static int logSeparator() {
        System.out.print(SEP);
        return SEP.length();
    }


    private static int logText(String aText, int aPrefixSize) {
        // The single-line path covers null and any text without '\n'. The text is trimmed of
        // spaces, tabs, CR and LF at both ends, and null prints as "null" with 0 returned.
        if ((aText == null) || (aText.indexOf('\n') <= -1)) {
            aText = strFullTrim(aText);
            System.out.println(aText);
            return (aText != null) ? aText.length() : 0;
        }

        return logTextMultiLine(aText, aPrefixSize);
    }

    /**
     * The first line follows the separator already printed; each further line gets aPrefixSize
     * spaces and a new separator, so all lines start in one column. StringTokenizer skips empty
     * tokens, so blank lines vanish. Each line loses leading tabs, CR and LF but keeps leading
     * spaces, and loses all trailing whitespace. Returns the length of the longest trimmed line.
     */
    private static int logTextMultiLine(String aText, int aPrefixSize) {
        String wPrefix = buildStringFromChar(CHAR_SPACE, aPrefixSize);

        // logText is multilines
        StringTokenizer wST = new StringTokenizer(aText, X3Logger.LINE_DELIM);
        int wLineSizeMax = 0;

        if (wST.hasMoreTokens()) {
            String wLine = X3Logger.strFullTrimKeepingPrefixSpaces(wST.nextToken());
            int wLineSize = wLine.length();
            System.out.println(wLine);

            // Take the size max
            wLineSizeMax = wLineSize;

            while (wST.hasMoreTokens()) {
                wLine = X3Logger.strFullTrimKeepingPrefixSpaces(wST.nextToken());
                wLineSize = wLine.length();
                if (wLineSize > wLineSizeMax) {
                    wLineSizeMax = wLineSize;
                }

                System.out.print(wPrefix);
                X3Logger.logSeparator();
                System.out.println(wLine);
            }
        }

        return wLineSizeMax;
    }


    private static int logWhen() {
        String wWhen = getTimeStringFormated(X3Logger.PREFIX_PATTERN);
        System.out.print(wWhen);
        return wWhen.length();
    }


    /**
     * Unlike strFromChar, there is no guard here: aLen must be zero or more, and the caller
     * supplies it as a sum of printed widths.
     */
    private static String buildStringFromChar(char aChar, int aLen) {

        char[] wBuffer = new char[aLen];

        for (int wI = 0; wI < aLen; wI++) {
            wBuffer[wI] = aChar;
        }

        return String.valueOf(wBuffer);
    }

    private static String strFullTrim(String aStr) {

        return strFullTrim(aStr, TRIMABLE_CHARS);
    }


    private static String strFullTrim(String aStr, String aBadChars) {

        if (aBadChars == null) {
            aBadChars = TRIMABLE_CHARS;
        }

        return strFullTrim(aStr, aBadChars, aBadChars);
    }


    private static String strFullTrim(String aStr, String aBadCharsPrefix, String aBadCharsSuffix) {

        // null and "" come back unchanged.
        if ((aStr == null) || (aStr.length() == 0)) {
            return aStr;
        }

        // !! Not spaces but chars
        if ((aBadCharsPrefix != null)) {
            // Analyse the prefix
            final int wLen = aStr.length();
            // Walks forward over leading characters in the prefix set; wPos ends at the first kept
            // character, or at wLen when every character is trimmable.
            int wPos = 0;
            while (wPos < wLen) {
                if (aBadCharsPrefix.indexOf(aStr.charAt(wPos)) == -1) {
                    break;
                }

                wPos++; // next char
            }

            // Trim the prefix
            if (wPos > 0) {
                aStr = aStr.substring(wPos, wLen);
            }
        }

        // !! Not spaces but chars
        if ((aBadCharsSuffix != null) && (aStr.length() != 0)) {
            // Analyse the suffix
            final int wLen = aStr.length();
            // This pass is skipped when the prefix pass has left an empty string. It walks back
            // over trailing characters in the suffix set, and wPos ends at the last kept
            // character.
            int wPos = wLen - 1; // last char
            while (wPos >= 0) {
                if (aBadCharsSuffix.indexOf(aStr.charAt(wPos)) == -1) {
                    break;
                }

                wPos--; // previous char
            }

            // Trim the suffix
            if (wPos < wLen - 1) {
                aStr = aStr.substring(0, wPos + 1);
            }
        }


        return aStr;
    }


    /**
     * For example, "\t  ab \r" becomes "  ab": the prefix pass removes the tab and stops at the
     * space, and the suffix pass removes the trailing " \r".
     */
    private static String strFullTrimKeepingPrefixSpaces(String aStr) {
        return strFullTrim(aStr, TRIMABLE_CONTROL, TRIMABLE_CHARS);
    }

    /**
     * Return a new string holding aLen times aChar.
     * 
     * @param aChar
     * @param aLen
     * @return a new string holding aLen times aChar.
     */
    private static String strFromChar(char aChar, int aLen) {
        // Any value below 1, negatives included, gives "", so no negative size reaches new char[].
        if (aLen < 1) {
            return EMPTY;
        } else if (aLen == 1) {
            return String.valueOf(aChar);
        }

        char[] wBuffer = new char[aLen];

        for (int wI = 0; wI < aLen; wI++) {
            wBuffer[wI] = aChar;
        }

        return String.valueOf(wBuffer);
    }


    /**
     * Pads with trailing spaces, or truncates, to exactly aLen characters; for example "Foo" with
     * 5 gives "Foo  ". aValue must not be null.
     */
    protected static String alignStringToLeft(String aValue, int aLen) {
        int wLen = aValue.length();

        if (wLen < aLen) {
            return new StringBuilder(aLen).append(aValue).append(strFromChar(CHAR_SPACE, aLen - wLen)).toString();
        } else if (wLen > aLen) {
            return aValue.substring(0, aLen);
        }

        return aValue;
    }


    /**
     * This is an inner class, not a static one, so it is created through an X3Logger instance, as
     * in logger.new X3CommandLogger(interpreter). Its write and writeLine methods send text to the
     * given CommandInterpreter through print and println.
     */
    public class X3CommandLogger extends CXLogConsole {

        private CommandInterpreter pCommandInterpreter;


        public X3CommandLogger(CommandInterpreter aCommandInterpreter) {
            pCommandInterpreter = aCommandInterpreter;
        }


        protected void write(String aString) {
            pCommandInterpreter.print(aString);
        }


        protected void writeLine(String aString) {
            pCommandInterpreter.println(aString);
        }
    }






}
