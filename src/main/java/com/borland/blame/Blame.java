/*
 * Command-line entry point. It resolves the URL in the first argument, and if that URL names a
 * Folder, it finds a file with a fixed name in it. It then computes that file's annotation page
 * through BlameCache, opens the page in a browser and prints how long this took.
 */
package com.borland.blame;

import com.starteam.Application;
import com.starteam.File;
import com.starteam.Folder;
import com.starteam.NetMonitor;
import com.starteam.PropertyCollection;
import com.starteam.ViewMemberCollection;

public class Blame {
  private static boolean started = false;
  private static int GOT = 0;

  public static void main(String[] args) {
    try
    {
      NetMonitor.onConsole();
      Application app = new Application("Annotation Tool");
      // With no arguments this throws, and the catch below prints the stack trace.
      String url = args[0];
      Object obj = app.resolve(url);
      if (obj instanceof Folder) {
        Folder f = (Folder) obj;
        System.out.println("compression? : " + f.getServer().isCompressed());
        // findFile returns null when no file matches, and that null is passed on to computeBlame
        // as is.
        File file = findFile(f,"CheckoutProgress.java");
        System.out.println("Starting...");
        long start = System.currentTimeMillis();
        BlameCache cache = new BlameCache();
        java.io.File blame = cache.computeBlame(file);
        BlameCache.launchBrowser(blame.getAbsolutePath());
        System.out.println("Blame File Location: " + blame);
        long end = System.currentTimeMillis();
        System.out.println("time to compute: " + (end-start) + "ms");
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  public static File findFile(Folder source, String name)
  {
    File result=null;
    File.Type fileType = source.getServer().getTypes().FILE;
    PropertyCollection pc   = new PropertyCollection();
    // Only the Name property is requested, since the loop below reads nothing else.
    pc.add(fileType.getProperties().find("Name"));
    source.populate(fileType,pc,0);
    ViewMemberCollection files = source.getItems(fileType);
    for(int i=0;i<files.size();i++)
    {
      File tmp = (File)files.getAt(i);
      String tmpname = tmp.getName();
      // The match is exact and case-sensitive, and the first match ends the search.
      if(tmpname.equals(name))
      {
        result=tmp;
        break;
      }
    }
    return result;
  }

}
