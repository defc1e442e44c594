/*
 * Base for OSGi console command providers: it collects the interpreter's arguments, builds aligned
 * help text, and writes command output through an X3CommandLogger. setInterpreter creates that
 * logger; until it runs, every logWrite and step method does nothing. Help text uses a fixed-width
 * title column, and SEPLINE marks where the text wraps onto indented continuation lines.
 */
package com.zenvonor.x3.bridge.sdk.base;

import com.adonix.tracecli.CTraceTimer;
import com.adonix.util.CStringFacilities;
import com.adonix.util.IDescriber;
import com.zenvonor.x3.bridge.sdk.logging.X3Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;

public abstract class X3CommandConsoleBase extends X3Logger implements CommandProvider {

	private X3CommandLogger pCommandLogger = null;

	private CommandInterpreter pInterpreter;

	private static final String LINE100 = "====================================================================================================";

	private static final String PREFIX_TIRETS = "---";

	/**
	 * Nine characters, the same width as PREFIX_SPACES, so continuation lines line up with the
	 * first line.
	 */
	private static final String PREFIX_1TIRET = "       - ";

	private static final String PREFIX_SPACES = "         ";

	private static final String FORMAT_DURATION = "Step duration=[%s]";

	private static final String FORMAT_RESULT = "### RESULT:\n%s";

	/**
	 * Width given to the title column on the first line, and padding width on continuation lines.
	 */
	private static final int CMD_TITLE_SIZE = 25;

	private static final String SEPLINE = "|";

	private static final String LIB_NBARG = "Nbargs=[%d]";

	private static final String LIB_ARG = "\t- arg(%d)";

	protected X3CommandConsoleBase() {
		super();
	}

	protected StringBuilder addNewLineHelpInSB(StringBuilder aSB) {
		// Line feed first, then carriage return.
		aSB.append('\n').append('\r');
		return aSB;
	}

	protected StringBuilder addOneCmdDetailedHelpInSB(StringBuilder aSB, String aCommandTitle, String aCommandText,
			String aCommandDetail) {
		addOneCmdHelpInSB(aSB, aCommandTitle, aCommandText);
		addNewLineHelpInSB(aSB);
		// A null title makes the detail start at the continuation indent.
		addOneCmdHelpInSB(aSB, null, aCommandDetail);
		return aSB;
	}

	// Each SEPLINE-separated part of aText goes on its own indented line
	protected StringBuilder addOneCmdHelpInSB(StringBuilder aSB, String aCommandTitle, String aText) {
		// StringTokenizer skips empty pieces, so "a||b" gives two lines; text made only of
		// separators adds nothing, not even the title. For title "list" and text "show all|-v
		// verbose", the first line is "       - " plus the aligned title plus "show all", and the
		// next is 9+25 spaces plus "-v verbose".
		StringTokenizer wST = new StringTokenizer(aText, SEPLINE);
		if (wST.hasMoreTokens()) {
			if (aCommandTitle != null && aCommandTitle.length() > 0) {
				aSB.append(PREFIX_1TIRET);
				aSB.append(CStringFacilities.alignStringToLeft(aCommandTitle, CMD_TITLE_SIZE));
			} else {
				aSB.append(PREFIX_SPACES);
				aSB.append(CStringFacilities.buildStringFromChar(' ', CMD_TITLE_SIZE));
			}

			aSB.append(wST.nextToken());
			while (wST.hasMoreTokens()) {
				addNewLineHelpInSB(aSB);
				aSB.append(PREFIX_SPACES);
				aSB.append(CStringFacilities.buildStringFromChar(' ', CMD_TITLE_SIZE));
				aSB.append(wST.nextToken());
			}
		}
		return aSB;
	}

	protected StringBuilder addTitleHelpInSB(StringBuilder aSB, String aTitle) {
		addNewLineHelpInSB(aSB);
		aSB.append(PREFIX_TIRETS).append(aTitle);
		return aSB;
	}

	protected ArrayList<String> buildArgs(CommandInterpreter aInterpreter) {
		ArrayList<String> wArgs = new ArrayList<String>();
		// nextArgument returns null once the arguments run out.
		String wArg = aInterpreter.nextArgument();
		while (wArg != null) {
			wArgs.add(wArg);
			wArg = aInterpreter.nextArgument();
		}
		return wArgs;
	}

	protected String cmdeArgs2String(ArrayList<String> aArgs) {
		StringBuilder wSB = new StringBuilder();
		int wMax = aArgs.size();
		// No newline follows the count, so the first argument's description sits on the same line
		// as "Nbargs=[n]"; later arguments each start a new line.
		wSB.append(String.format(LIB_NBARG, wMax));
		for (int wI = 0; wI < wMax; wI++) {
			if (wI > 0)
				wSB.append('\n');
			CStringFacilities.addInStringDescr(wSB, String.format(LIB_ARG, wI), aArgs.get(wI));
		}
		return wSB.toString();
	}

	public abstract String getHelp();

	public abstract boolean yesIAmAnExtCommand();

	public String getDetailedHelp(String aCommandTitle, String aCommandText, String aCommandDetail) {
		StringBuilder wSB = new StringBuilder();
		addTitleHelpInSB(wSB, this.getClass().getSimpleName());
		addNewLineHelpInSB(wSB);
		addOneCmdDetailedHelpInSB(wSB, aCommandTitle, aCommandText, aCommandDetail);
		return wSB.toString();
	}

	/**
	 * Method isHelpAsked.
	 *
	 * @param aArgs
	 * @return boolean
	 */
	protected boolean isHelpAsked(List<String> aArgs) {
		// True for a first argument such as "?" or "-?"; a null or empty list gives false.
		return aArgs != null && aArgs.size() > 0 && aArgs.get(0).contains("?");
	}

	/**
	 * @param aText
	 */
	public void logBeginStep(String aText) {
		// Does nothing until setInterpreter has created the command logger.
		if (pCommandLogger != null) {
			pCommandLogger.logBeginStep(aText);
		}
	}

	public String logEndStep() {
		if (pCommandLogger != null) {
			return pCommandLogger.logEndStep();
		}
		// Null when there is no command logger.
		return null;
	}

	public void logEndStep(CTraceTimer aTimer) {
		// The timer is stopped and its duration written before the step ends, so the duration
		// appears inside the step.
		aTimer.stop();
		logWrite(FORMAT_DURATION, aTimer.getFormatedDuration());
		logEndStep();
	}

	/**
	 * @param aText
	 */
	public void logWrite(String aText) {
		if (pCommandLogger != null) {
			pCommandLogger.logWrite(aText);
		}
	}

	public void logWrite(String aFormat, Object... aArgs) {
		if (pCommandLogger != null) {
			pCommandLogger.logWrite(aFormat, aArgs);
		}
	}

	public void logWrite(Throwable e) {
		if (pCommandLogger != null) {
			pCommandLogger.logWrite(e);
		}
	}

	public void logWriteCommand(String aCommandName) {
		logWrite("Command [%s]", aCommandName);
	}

	protected void logWriteLine() {
		logWrite(LINE100);
	}

	protected void logWriteList(List<String> aList) {
		Iterator<String> wLines = aList.iterator();
		while (wLines.hasNext()) {
			logWrite(wLines.next());
		}
	}

	public void logWriteResult(Object aResult) {
		// A null result writes nothing; an IDescriber result uses its description instead of
		// toString.
		if (aResult != null) {
			if (aResult instanceof IDescriber)
				logWrite(FORMAT_RESULT, ((IDescriber) aResult).toStringDescr());
			else
				logWrite(FORMAT_RESULT, aResult.toString());
		}

	}

	protected void logWriteSortedList(List<String> aList) {
		// The TreeSet sorts with String.compareTo and drops duplicates: ["b","a","b"] writes "a"
		// then "b".
		TreeSet<String> wTreeSet = new TreeSet<String>(new CPropertyComparator());
		wTreeSet.addAll(aList);
		Iterator<String> wLines = wTreeSet.iterator();
		while (wLines.hasNext()) {
			logWrite(wLines.next());
		}
	}

	protected void logWriteStack(Throwable e) {
		StringWriter wSW = new StringWriter();
		PrintWriter wPW = new PrintWriter(wSW);
		e.printStackTrace(wPW);
		printText("### Stack:" + '\n' + wSW.getBuffer().toString());
	}

	protected void printText(String aText) {
		if (aText != null && aText.length() > 0) {
			// Splitting on both \n and \r means CRLF pairs and blank lines produce no empty output
			// lines.
			StringTokenizer wST = new StringTokenizer(aText, "\n\r");
			while (wST.hasMoreTokens()) {
				logWrite(wST.nextToken());
			}
		}
	}

	protected void setInterpreter(CommandInterpreter aInterpreter) {
		pInterpreter = aInterpreter;
		// Each call replaces the command logger with a new one bound to the given interpreter.
		pCommandLogger = new X3CommandLogger(pInterpreter);
	}

	public CommandInterpreter getInterpreter() {
		return pInterpreter;
	}

}
