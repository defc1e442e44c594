/*
 * Adds six console commands that exercise the SDK from a consumer bundle: configuration, pools,
 * subprogram calls, mail, HTTP and XML conversion. Each public _x3... method passes its row index
 * in COMMANDS and a lambda to run. run reads the arguments, shows the detailed help when asked, or
 * else runs the lambda inside a logged step. The lambda's return value becomes the console result,
 * and any exception it throws is caught by run and written both to the console and to the activity
 * log of the activator given at construction.
 */
package com.zenvonor.x3.bridge.bundle.sdk.consumer.sample;

import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;
import com.zenvonor.x3.bridge.sdk.base.X3CommandConsoleBase;
import com.zenvonor.x3.bridge.sdk.config.X3ProxyInfos;
import com.zenvonor.x3.bridge.sdk.config.X3SmtpServerInfos;
import com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries;
import com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntry;
import com.zenvonor.x3.bridge.sdk.datautilities.X3DomUtils;
import com.zenvonor.x3.bridge.sdk.datautilities.X3UuidUtils;
import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpClient;
import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpResponse;
import com.zenvonor.x3.bridge.sdk.mail.X3Mail;
import com.zenvonor.x3.bridge.sdk.pool.IX3AckCallParams;
import com.zenvonor.x3.bridge.sdk.pool.IX3CallInformations;
import com.zenvonor.x3.bridge.sdk.pool.IX3PoolReply;
import com.zenvonor.x3.bridge.sdk.pool.X3RequestParamsFactory;
import com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig;
import com.zenvonor.x3.bridge.sdk.services.IX3ServicePool;
import com.zenvonor.x3.bridge.sdk.services.X3ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;

/**
 * The sample's console commands; "?" as first argument shows a command's help.
 */
public class CSampleCommands extends X3CommandConsoleBase {

  /** A command's work on its arguments; what it returns is written as its result. */
  private interface ICommand {
    /**
     * Throwing is how a command reports failure: run catches the exception, so nothing propagates
     * to the console framework.
     */
    Object run(List<String> aArgs) throws Exception;
  }

  /** Name, arguments and text, and the detailed help ('|' separates its lines) of each command. */
  private static final String[][] COMMANDS = {
      {"x3config", "[key] : lang, that property, proxy and SMTP settings, dirs",
          "x3config [key]|key : a property of the bridge configuration"},
      {"x3pool", "[solution [alias]] : the pools, or one pool's state, entries and info",
          "x3pool [solution [alias]]|no argument : every solution and its pool entries"},
      {"x3call", "solution/alias spgm [TYPE:value] key=value... : calls a subprogram",
          "x3call solution/alias spgm [TYPE:value]... [key=value]...|TYPE:value : one param of that X3 type"
              + "|key=value : the pairs, sent as a keys param and a values param"},
      {"x3mail", "from to subject text... : sends a mail", "x3mail from to subject text..."},
      {"x3http", "get/post/put/delete url [data] : an HTTP call", "x3http get/post/put/delete url [data]"},
      {"x3xml", "xmltext [xsdpath] : XML to entries and back", "x3xml xmltext [xsdpath]|xsdpath : a relative path"
          + " is read in the SDK bundle's data dir"}};

  private final X3ActivatorBase pActivator;

  CSampleCommands(X3ActivatorBase aActivator) {
    pActivator = aActivator;
  }

  @Override
  public String getHelp() {
    StringBuilder wSB = new StringBuilder();
    addTitleHelpInSB(wSB, "X3 SDK sample commands");
    // Only the name and the short text of each row go into this summary; the third column appears
    // only in a command's own help.
    for (String[] wCommand : COMMANDS) {
      addNewLineHelpInSB(wSB);
      addOneCmdHelpInSB(wSB, wCommand[0], wCommand[1]);
    }
    return wSB.append('\n').toString();
  }

  @Override
  public boolean yesIAmAnExtCommand() {
    return true;
  }

  /**
   * Checks a minimum count only, and extra arguments are left to the command; x3call with one
   * argument fails with "x3call needs 2 arguments at least, see 'x3call ?'".
   */
  private static void need(List<String> aArgs, int aNbArgs, String aName) throws Exception {
    if (aArgs.size() < aNbArgs) {
      throw new Exception(String.format("%s needs %d arguments at least, see '%s ?'", aName, aNbArgs, aName));
    }
  }

  /**
   * Runs one command: its help on "?", else its work in a step, the result or the failure on the
   * console, and the run in the activity log.
   */
  private void run(int aIdx, CommandInterpreter aInterpreter, ICommand aCommand) {
    // aIdx must match the command's row: _x3config passes 0 and _x3xml passes 5, so reordering
    // COMMANDS changes the name and help each command shows.
    String[] wCommand = COMMANDS[aIdx];
    // Set before anything is printed, so the help and the step lines of this call go to the
    // console that issued it.
    setInterpreter(aInterpreter);
    ArrayList<String> wArgs = buildArgs(aInterpreter);
    // The help path returns before any logging, so asking for help leaves nothing in the activity
    // log.
    if (isHelpAsked(wArgs)) {
      printText(getDetailedHelp(wCommand[0], wCommand[1], wCommand[2]));
      return;
    }
    logWriteCommand(wCommand[0]);
    logBeginStep(wCommand[0]);
    logWrite(cmdeArgs2String(wArgs));
    try {
      // The activity log gets the argument list in List form, for example OK [SEED/POOL1, ZSPGM].
      logWriteResult(aCommand.run(wArgs));
      pActivator.getBundleActivityLogger().logInfo(this, wCommand[0], "OK " + wArgs);
    } catch (Exception e) {
      logWrite(e);
      pActivator.getBundleActivityLogger().logError(this, wCommand[0], "FAILED " + wArgs, e);
    }
    logEndStep();
  }

  public void _x3config(CommandInterpreter aInterpreter) {
    run(0, aInterpreter, aArgs -> {
      IX3ServiceConfig wConfig = X3ServiceProvider.getServiceConfig();
      X3ProxyInfos wProxy = wConfig.getProxyInfos();
      X3SmtpServerInfos wSmtp = wConfig.getSmtpServerInfos();
      StringBuilder wSB = new StringBuilder(String.format("lang=[%s]\n", wConfig.getLang()));
      // The property line appears only when a key is given; with the settings prepared by
      // CEquinox, x3config pools adds pools=[SEED/POOL1,SEED/POOL2].
      if (!aArgs.isEmpty()) {
        wSB.append(String.format("%s=[%s]\n", aArgs.get(0), wConfig.getProperty(aArgs.get(0))));
      }
      wSB.append(String.format("proxy defined=[%s] host=[%s] port=[%s]\n", wProxy.hasProxyDefined(),
          wProxy.getProxyHost(), wProxy.getProxyPort()));
      wSB.append(String.format("smtp host=[%s] port=[%s]\n", wSmtp.getSmtpServerHost(), wSmtp.getSmtpServerPort()));
      wSB.append(String.format("install data=[%s] tools=[%s]\n", wConfig.getInstallDataDir(), wConfig.getInstallToolsDir()));
      return wSB.append(String.format("extends data=[%s] logs=[%s]", wConfig.getExtendsDataDir(), wConfig.getExtendsLogsDir()));
    });
  }

  public void _x3pool(CommandInterpreter aInterpreter) {
    run(1, aInterpreter, aArgs -> {
      IX3ServicePool wPool = X3ServiceProvider.getServicePool();
      StringBuilder wSB = new StringBuilder();
      // With no argument, every pool id is listed; with one argument, the argument list itself is
      // iterated, so only that solution is shown.
      if (aArgs.size() < 2) {
        for (String wSolution : aArgs.isEmpty() ? wPool.getPoolIds() : aArgs) {
          wSB.append(String.format("%s : %d pool entries %s\n", wSolution, wPool.getNbPoolEntries(wSolution),
              wPool.getPoolEntriesIds(wSolution)));
        }
        return wSB;
      }
      // Two or more arguments select one pool; any argument after the second is ignored.
      String wSolution = aArgs.get(0);
      String wAlias = aArgs.get(1);
      wSB.append(String.format("exists=[%s]\n", wPool.isPoolEntriesExists(wSolution, wAlias)));
      wSB.append(String.format("state=[%s] full state=[%s]\n", wPool.getPoolEntriesSimpleState(wSolution, wAlias),
          wPool.getPoolEntriesFullState(wSolution, wAlias)));
      wSB.append(String.format("entries=[%d] folder=[%s]\n", wPool.getPoolNbEntries(wSolution, wAlias),
          wPool.getPoolFolder(wSolution, wAlias)));
      return wSB.append(wPool.getPoolEntriesInfo(wSolution, wAlias));
    });
  }

  public void _x3call(CommandInterpreter aInterpreter) {
    run(2, aInterpreter, aArgs -> {
      need(aArgs, 2, "x3call");
      // Split at the first '/' only: SEED/POOL1 gives solution SEED and alias POOL1, while a bare
      // SEED gives a one-element array, so SEED serves as both solution and alias.
      String[] wPool = aArgs.get(0).split("/", 2);
      String wSpgm = aArgs.get(1);
      IX3CallInformations wInfo = X3RequestParamsFactory.newX3CallInformations("", X3ServiceProvider.getServiceConfig()
          .getLang(), "", wPool[wPool.length - 1], X3UuidUtils.newUuidUtils().getRamdomUuidInString(), wSpgm);
      IX3AckCallParams wParams = X3RequestParamsFactory.newX3AckCallParams(wSpgm);
      X3ConverterEntries wEntries = new X3ConverterEntries();
      int wNbParams = 0;
      // The '=' test comes first, so any argument with '=' after its first character is a
      // key=value pair, whatever else it holds; the rest become typed params.
      for (String wArg : aArgs.subList(2, aArgs.size())) {
        if (wArg.indexOf('=') > 0) {
          wEntries.add(new X3ConverterEntry(wArg));
        } else {
          // Without ':' the index is -1, so the type is empty and the data is the whole argument;
          // STRI:abc gives type STRI and data abc.
          int wPos = wArg.indexOf(':');
          wParams.addParam(1, 250, wArg.substring(0, Math.max(wPos, 0))).setData(wArg.substring(wPos + 1));
          wNbParams++;
        }
      }
      // The pairs are added at once but count as two params, keys and values, so the read-back
      // loop covers them; STRI:x a=1 b=2 gives 1 + 2 = 3.
      if (!wEntries.isEmpty()) {
        wParams.addEntries(wEntries);
        wNbParams += 2;
      }
      IX3PoolReply wReply = X3ServiceProvider.getServicePool().execPoolRequest(wPool[0], wInfo,
          wParams.getDocument().getDocumentElement());
      // The reply is printed before the error check, so a failed call still shows its reply
      // document.
      logWrite(X3DomUtils.newDomUtils().serializeDocument(wReply.toDocument(), "indent=2"));
      // A pool error comes back as the result text rather than an exception, so run records this
      // call as OK.
      if (wReply.hasPoolError()) {
        return "ERROR " + wReply.getErrorMessage();
      }
      // The reply's values are copied into the params, and each param is then printed with all of
      // its values.
      wParams.updateWithSpgmResult(wReply.getSpgmResult());
      StringBuilder wSB = new StringBuilder();
      for (int wI = 0; wI < wNbParams; wI++) {
        List<String> wValues = new ArrayList<String>();
        for (int wJ = 0; wJ < wParams.getParamNbVal(wI); wJ++) {
          wValues.add(wParams.getParamValue(wI, wJ));
        }
        wSB.append(String.format("param %d = %s\n", wI, wValues));
      }
      return wSB;
    });
  }

  public void _x3mail(CommandInterpreter aInterpreter) {
    run(3, aInterpreter, aArgs -> {
      need(aArgs, 4, "x3mail");
      X3Mail wMail = new X3Mail();
      wMail.setFrom(aArgs.get(0));
      wMail.addTo(aArgs.get(1));
      wMail.setSubject(aArgs.get(2));
      // Every argument from the fourth on is joined with single spaces, so x3mail a@x b@y Hi hello
      // there sends the text "hello there".
      wMail.setText(String.join(" ", aArgs.subList(3, aArgs.size())));
      wMail.send();
      return wMail.toStringDescr() + wMail.sentInfoStringDescr();
    });
  }

  public void _x3http(CommandInterpreter aInterpreter) {
    run(4, aInterpreter, aArgs -> {
      need(aArgs, 2, "x3http");
      X3HttpClient wClient = new X3HttpClient();
      String wUrl = aArgs.get(1);
      // The data defaults to the empty string and is used only by post and put, so get and delete
      // ignore a third argument.
      String wData = (aArgs.size() > 2) ? aArgs.get(2) : "";
      X3HttpResponse wResponse;
      switch (aArgs.get(0)) {
        case "get":
          wResponse = wClient.get(wUrl);
          break;
        case "post":
          wResponse = wClient.post(wUrl, wData);
          break;
        case "put":
          wResponse = wClient.put(wUrl, wData);
          break;
        case "delete":
          wResponse = wClient.delete(wUrl);
          break;
        default:
          throw new Exception(String.format("Unknown HTTP method [%s]: get, post, put or delete", aArgs.get(0)));
      }
      return String.format("status=[%d %s] type=[%s]\n%s", wResponse.getStatusCode(), wResponse.getReasonPhrase(),
          wResponse.getContentType(), wResponse.isText() ? wResponse.getText() : wResponse.getData().length + " bytes");
    });
  }

  public void _x3xml(CommandInterpreter aInterpreter) {
    run(5, aInterpreter, aArgs -> {
      need(aArgs, 1, "x3xml");
      X3DomUtils wDomUtils = X3DomUtils.newDomUtils();
      // The parsed entries are dumped to the console and then rebuilt as indented XML, so the
      // result shows the full round trip.
      X3ConverterEntries wEntries = wDomUtils.readXmlFlow(aArgs.get(0), (aArgs.size() > 1) ? aArgs.get(1) : null);
      logWrite(wEntries.dump());
      return wDomUtils.buildXmlFlow(wEntries, null, "indent=2");
    });
  }
}
