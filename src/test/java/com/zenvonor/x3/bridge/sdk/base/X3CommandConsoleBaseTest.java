/*
 * Checks the console base's output format through a one-command subclass and a reflective
 * CommandInterpreter that feeds fixed arguments and captures everything printed. The last test
 * checks X3Logger's continuation lines by capturing System.out.
 */
package com.zenvonor.x3.bridge.sdk.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adonix.tracecli.CTraceTimer;
import com.zenvonor.x3.bridge.sdk.logging.X3Logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.junit.jupiter.api.Test;

/**
 * Console commands on a CommandInterpreter double, and X3Logger console lines.
 */
class X3CommandConsoleBaseTest {

  static class CCommands extends X3CommandConsoleBase {

    @Override
    public String getHelp() {
      StringBuilder wSB = new StringBuilder();
      addTitleHelpInSB(wSB, "Sample");
      addNewLineHelpInSB(wSB);
      addOneCmdHelpInSB(wSB, "x3echo", "echo the args|one per line");
      return wSB.toString();
    }

    @Override
    public boolean yesIAmAnExtCommand() {
      return true;
    }

    public void _x3echo(CommandInterpreter aInterpreter) {
      setInterpreter(aInterpreter);
      ArrayList<String> wArgs = buildArgs(aInterpreter);
      if (isHelpAsked(wArgs)) {
        printText(getDetailedHelp("x3echo", "echo the args", "x3echo arg..."));
        return;
      }
      logWriteCommand("x3echo");
      CTraceTimer wTimer = CTraceTimer.newStartedTimer();
      logBeginStep("echo");
      logWriteResult(cmdeArgs2String(wArgs));
      logEndStep(wTimer);
    }
  }

  /** A CommandInterpreter that hands out the given args and keeps what is printed. */
  static CommandInterpreter newInterpreter(StringBuilder aOut, String... aArgs) {
    Iterator<String> wArgs = List.of(aArgs).iterator();
    // nextArgument returns null once the arguments run out; any other interpreter method throws,
    // so an unexpected call fails the test.
    return (CommandInterpreter) Proxy.newProxyInstance(CommandInterpreter.class.getClassLoader(),
        new Class<?>[] {CommandInterpreter.class}, (aProxy, aMethod, aParams) -> {
          switch (aMethod.getName()) {
            case "nextArgument":
              return wArgs.hasNext() ? wArgs.next() : null;
            case "print":
              aOut.append(aParams[0]);
              return null;
            case "println":
              // println() with no argument arrives with aParams null.
              aOut.append(aParams == null ? "" : aParams[0]).append('\n');
              return null;
            default:
              throw new UnsupportedOperationException(aMethod.getName());
          }
        });
  }

  @Test
  void helpLinesAlignTextUnderAColumnOf25() {
    String wHelp = new CCommands().getHelp();
    // Each entry line is 7 spaces and "- " (9 characters), then the name padded to 25, so text
    // starts at column 34 and the '|' continuation line is indented to match.
    assertEquals("\n\r---Sample\n\r       - x3echo                   echo the args\n\r"
        + " ".repeat(9 + 25) + "one per line", wHelp);
  }

  @Test
  void commandWritesItsArgumentsResultAndStepOnTheInterpreter() {
    StringBuilder wOut = new StringBuilder();
    new CCommands()._x3echo(newInterpreter(wOut, "a", "b c"));
    String wText = wOut.toString();
    assertTrue(wText.startsWith("Command [x3echo]\nbegin step [echo]\n"), wText);
    // "b c" arrives as one argument, so the count is 2.
    assertTrue(wText.contains("### RESULT:\n  Nbargs=[2]\t- arg(0)=[a]\n  \t- arg(1)=[b c]\n"), wText);
    assertTrue(wText.matches("(?s).*  Step duration=\\[[0-9.,]+ ms\\]\nend step \\[echo\\].*"), wText);
  }

  @Test
  void questionMarkShowsTheDetailedHelp() {
    StringBuilder wOut = new StringBuilder();
    // The detailed help's title is the class's simple name, and its lines end with a plain '\n'
    // rather than "\n\r".
    new CCommands()._x3echo(newInterpreter(wOut, "-?"));
    assertEquals("---CCommands\n       - x3echo                   echo the args\n" + " ".repeat(34) + "x3echo arg...\n",
        wOut.toString());
  }

  @Test
  void loggerLinesShareOneTextColumn() {
    PrintStream wStdout = System.out;
    ByteArrayOutputStream wBytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(wBytes, true));
    try {
      // The two-line message must come out as two console lines, with the second keeping its two
      // leading spaces.
      new X3Logger() {}.log("first\n  second");
    } finally {
      System.setOut(wStdout);
    }
    String[] wLines = wBytes.toString().split("\r?\n");
    assertEquals(2, wLines.length);
    int wColumn = wLines[0].indexOf(" :[EXT]: first");
    // The text column is found on the first line, after a prefix of more than 23 characters, and
    // the second line must be padded to that same column.
    assertTrue(wColumn > 23, wLines[0]);
    assertEquals(" ".repeat(wColumn) + " :[EXT]:   second", wLines[1]);
  }
}
