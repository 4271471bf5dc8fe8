/*
 * A Writer that sends text to the debug log under a fixed tag, one entry per line. Characters
 * collect in a buffer until a newline, which is dropped, and flush or close logs any partial line
 * still held.
 */
package app.core;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
   private StringBuilder buffer = new StringBuilder(128);
   private final String tag;

   public LogWriter(String tag) {
      this.tag = tag;
   }

   // Logs the buffered line, if any, and empties the buffer.
   private void flushBuffer() {
      if(this.buffer.length() > 0) {
         Log.d(this.tag, this.buffer.toString());
         this.buffer.delete(0, this.buffer.length());
      }

   }

   public final void close() {
      this.flushBuffer();
   }

   public final void flush() {
      this.flushBuffer();
   }

   public final void write(char[] cs, int from, int len) {
      for (int i=0; i < len; i++) {
         char c;
         if ((c = cs[from + i]) == '\n') {
            this.flushBuffer();
         } else {
            this.buffer.append(c);
         }
      }
   }
}
