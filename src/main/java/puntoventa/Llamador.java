/*
 * Applies the look from UITools.setNimbusUI and parses the first command-line argument into
 * execution parameters. The first dynamic parameter picks the screen: "2" opens DorreVelUI, "3"
 * opens MivoRioUI, and anything else constructs PuntoVentaUI, including when no dynamic parameters
 * exist. With no arguments it does nothing. Any error or throwable goes to the error trace dialog.
 */
package puntoventa;

import dorrevel.DorreVelUI;

import opus.logic.tools.ExecParams;
import opus.logic.tools.ParamsBuilder;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.UITools;

import mivoRio.MivoRioUI;

@SuppressWarnings(value={"BroadCatchBlock","TooBroadCatch","ThrowableInitCauseNotSet","SystemExit","BroadCatchBlock", "TooBroadCatch", "UnusedExpression"})
public class Llamador
{
 public static void main(String[] args)
 {
  UITools.setNimbusUI();
  if (args.length >= 1) 
  {
   try
   {
    ExecParams lospa = ParamsBuilder.getParameters(args[0]);
    if (lospa.getDynamicParams() != null && lospa.getDynamicParams()[0] != null && lospa.getDynamicParams()[0].equals("2"))
    {
     DorreVelUI consu = new DorreVelUI(lospa.getParams());
     consu.setVisible(true);
    }
    else if (lospa.getDynamicParams() != null && lospa.getDynamicParams()[0] != null && lospa.getDynamicParams()[0].equals("3"))
    {
     MivoRioUI vpv = new MivoRioUI(lospa.getParams());
     vpv.setVisible(true);
    }
    else
     new PuntoVentaUI(lospa.getParams());
   }
   catch (Throwable ex)
   {
    OpusErrorTraceDialog.showErrorDialog(ex);
   }
  }
 }
 
}
