/*
 * Wraps a line reader over the editor text and a comment-skipping command reader built on that
 * same reader. validateCommand checks the whole script through ValidateScriptUtil and records
 * either the command count and last command line or the failing line. getNextCommand then walks
 * the commands one at a time, and getCurrentLineNumber reports where the last one was read. clear
 * closes both readers and resets the counters, as the one-line analysis in EditorProcessImp does
 * in its finally block.
 */
package om.business.batch.process;

import com.huawei.iview.util.DebugTracer;

import java.io.IOException;

import om.business.batch.BatchFacadeDataMgr;
import om.extern.business.batch.ISyntaxAnalyze;
import om.extern.business.batch.MacroHandler;

/**
 * 批处理脚本管理，负责校验脚本并逐条读取命令
 */
public class ImBatchScriptMgr
{
   // 有效命令总数
   private int totalCommands = 0 ;
   // 最后一条命令所在行
   private int lastCommandLine = - 1 ;
   // 出错行
   private int errorLine = - 1 ;
   /**
    * commentUtil is built on this same reader, so both advance together, and the line numbers
    * reported here come from the reader.
    */
   private LmtEditReader reader = null ;
   private ValidateCommentUtil commentUtil = null ;
   private long facadeID = 0 ;
   
   public ImBatchScriptMgr(LmtEditReader _reader, long facadeID)
   {
      reader = _reader ;
      commentUtil = new ValidateCommentUtil(_reader);
      this.facadeID = facadeID ;
   }
   
   /**
    * Returns null when the script is valid, otherwise the message from ValidateScriptUtil; an
    * exception is traced and also yields null, with the counters left cleared.
    */
   public String validateCommand()
   {
      String ret = null ;
      
      // Output slots filled by ValidateScriptUtil: index 0 is the command count, 1 the error line
      // and 2 the last command line.
      int[] commands = new int[3] ;
      try{
         // Clearing first closes both readers and resets the counters, so a repeated validation
         // starts from the initial state.
         this.clear(); 
         MacroHandler handler = BatchFacadeDataMgr.getMacroHandler(facadeID);
         int runTime = 0 ;
         String runEnv = BatchFacadeDataMgr.getRunEnv(facadeID) ;
         if ("EMS".equals(runEnv))
         {
            runTime = 2 ;
         }
         else
         {
            runTime = 1 ;
         }
         // Run environment "EMS" maps to 2 and anything else to 1, the same mapping the one-line
         // analysis uses.
         ISyntaxAnalyze syntaxAnalyze = BatchFacadeDataMgr.
             getSyntaxAnalyzeHandler(facadeID).createSyntaxAnalyzer() ;
         ret = ValidateScriptUtil.validateCommand(reader, syntaxAnalyze, handler, runTime, commands ) ;
         if (null == ret )
         {
            totalCommands = commands[0] ;
            lastCommandLine = commands[2] ;
         }
         else
         {
            errorLine = commands[1] ;
         }
      }
      catch(Exception e)
      {
         DebugTracer.trace(e) ;
      }
      finally
      {
         // The reader is closed on every path, whether validation succeeded, returned a message or
         // threw.
         reader.close() ;
      }
      return ret;
   }
   
   
   public void setCurrentLineNumber(int line)
   {
      try
      {
         reader.setCurrentLineNumber(line);
      }
      catch(IllegalArgumentException e)
      {
         DebugTracer.trace(e);
      }
   }
   
   /**
    * 取得下一条命令
    * @return 命令，没有时为null
    */
   public String getNextCommand()
   {
      String command = null ;
      try
      {
         command = commentUtil.getNextCommand() ;
      }
      catch(IOException e)
      {
         DebugTracer.trace(e) ;
      }
      return command ;
   }
   
   /**
    * 是否还有下一条命令
    * @return
    */
   public boolean hasNextCommand()
   {
      // True while the reader's line has not passed lastCommandLine, which stays -1 until a
      // successful validateCommand.
      if (reader.getCurrentLineNumber() <= lastCommandLine)
      {
         return true ;
      }
      else
      {
         return false ;
      }
   }
   
   /**
    * 取得当前命令所在行号
    * @return
    */
   public int getCurrentLineNumber()
   {
      // Reports one less than the reader's current line; EditorProcessImp compares this directly
      // with the zero-based caret line.
      return reader.getCurrentLineNumber() - 1 ;
   }

   /**
    * True only after a successful validateCommand that counted at least one command, since clear
    * sets the count back to 0.
    */
   public boolean isHaveValidateCommand()
   {
      if (totalCommands > 0)
      {
         return true ;
      }
      else
      {
         return false ;
      }
   }

   public void clear()
   {
      // Closes both readers and restores the initial counters; callers use it to release the
      // readers once they stop reading.
      reader.close() ;
      commentUtil.close() ;
      totalCommands = 0 ;
      lastCommandLine = -1 ;
      errorLine = -1 ;
   }
   
   /**
    * 取得出错行号
    * @return
    */
   public int getErrorLineNumber()
   {
      return errorLine ;
   }
   
   /**
    * 取得最后一条命令所在行
    */
   public int getLastCommandLine()
   {
      return lastCommandLine ;
   }
   
}
