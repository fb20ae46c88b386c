/*
 * Computes line-by-line blame for a repository file revision and keeps what it derives in an
 * on-disk cache of checked-out contents, binary edit lists and HTML pages. computeBlame walks the
 * file's history from the last entry of the history collection toward the first, diffing every
 * consecutive pair of revisions through getDiff. Lines the diff leaves unchanged keep their
 * previous BlameInfo, while inserted or replaced lines take the info of the newer revision. The
 * m_computing table, keyed by blame file name, is checked between steps so that cancelBlame can
 * stop a computation in progress. Static helpers at the end open a path with the Windows start
 * command, going through a temporary batch file when the path has runs of spaces.
 */
package com.borland.blame;

import com.starteam.CheckoutManager;
import com.starteam.CheckoutOptions;
import com.starteam.Link;
import com.starteam.PropertyCollection;
import com.starteam.StarTeamClientOptions;
import com.starteam.ViewMember;
import com.starteam.ViewMemberCollection;
import com.starteam.diff.BasicCompare;
import com.starteam.diff.DiffCompare;
import com.starteam.diff.DiffException;
import com.starteam.diff.Edit;
import com.starteam.diff.EditCollection;
import com.starteam.diff.EditListWriter;
import com.starteam.diff.ParsedCharSequence;
import com.starteam.diff.Sequence;
import com.starteam.diff.StarTeamDiff;
import com.starteam.util.Encoding;
import com.starteam.util.ISO8601;
import com.starteam.util.MD5;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Interface class from StarTeam SDK to the custom blame functionality in this
 * package. This class is responsible for caching blame information.
 */
public class BlameCache
{
    private static final String EMPTY           = "";

    /**
     * Subdirectories of the cache root, created by the constructor: contents holds checked-out
     * files named by content MD5 plus ".txt", diffs holds edit lists named "fromMd5-toMd5.dif",
     * and html holds generated pages and the images they reference.
     */
    private File     contentDir = null;
    private File     diffDir    = null;
    private File     htmlDir    = null;

    //used for taking an md5 of null
    private MD5      NULL_MD5 = null;

    //default encoding
    private Encoding encoding   = null;

    /**
     * Maps a blame file name to TRUE while its computation may go on, or to FALSE after
     * cancelBlame. A missing key also reads as stop in continueComputing. Hashtable methods are
     * synchronized, so cancelBlame can run on another thread than the computation.
     */
    private Hashtable<String, Boolean> m_computing = new Hashtable<String, Boolean>();

    private static final String EOL = "\r\n";

    /**
     * Constructor. Create cache with default location.
     */
    public BlameCache() throws IOException
    {
        // The default root is the .blamecache directory beside the client options file.
        this(getDefaultLocation());
    }

    /**
     * Return the default location of the cache
     */
    public static File getDefaultLocation() throws IOException
    {
        // The cache sits in the same directory as the client options file, so it follows that
        // file's location.
        File loc = StarTeamClientOptions.getDefaultFile();
        File dir = loc.getParentFile();
        return new File(dir, ".blamecache");
    }

    /**
     * Constructor
     */
    public BlameCache(File rootDir) throws IOException
    {
        // All three directories hang off rootDir, so two BlameCache objects built on the same root
        // share every cached file.
        contentDir = new File(rootDir, "contents");
        diffDir    = new File(rootDir, "diffs");
        htmlDir    = new File(rootDir, "html");

    	// mkdirs returns false when the directory already exists; the results are ignored, and a
    	// directory that cannot be created surfaces later as an IOException on write.
    	contentDir.mkdirs();
        diffDir.mkdirs();
        htmlDir.mkdirs();

        // The MD5 of zero bytes names the content of a missing revision, which lets getMD5Name
        // give a key for a null file.
        NULL_MD5 = new MD5();
        NULL_MD5.computeBufferMD5(new byte[0]);

        // An empty contents file under that name makes getFileContents(null) find a cached file
        // and skip the checkout, so diffing from null compares against empty text.
        String name = NULL_MD5.toHexString() + ".txt";
        File   contents = new File(contentDir, name);
        // The file is rewritten when it is missing or when it has any bytes, so the empty-content
        // entry holds zero bytes after construction.
        if(!contents.exists() || contents.length()>0)
        {
        	// Opening a FileOutputStream creates the file or truncates it to zero length; nothing
        	// is written before the close.
        	FileOutputStream out = new FileOutputStream(contents);
        	out.close();
        }

        // These images are the files the generated pages point to with relative src attributes.
        // copyResource skips a file that already exists, so copies already in htmlDir are kept.
        copyResource("blame.css",    htmlDir);
        copyResource("close.gif",    htmlDir);
        copyResource("info_icon.gif",htmlDir);
        copyResource("Added.gif",    htmlDir);
        copyResource("Deleted.gif",  htmlDir);
        copyResource("Changed.gif",  htmlDir);
        copyResource("Next.gif",     htmlDir);
        copyResource("Prev.gif",     htmlDir);
        copyResource("Top.gif",      htmlDir);
        copyResource("Bottom.gif",   htmlDir);
        copyResource("First.gif",    htmlDir);
        copyResource("Last.gif",     htmlDir);

        // UTF-8 is the default until setEncoding is called.
        encoding = Encoding.UTF_8;
    }

    /**
     * Copy a UI resource into the given directory
     */
    private void copyResource(String name, File dir)
    {
        //only copy if it does not exist
    	try
    	{
            // The resource name is relative, so getResourceAsStream looks it up in this class's
            // package. Any IOException during the copy is swallowed, so the constructor still
            // succeeds and the page simply lacks that file.
            File f = new File(dir, name);
            if(!f.exists())
            {
                InputStream in = this.getClass().getResourceAsStream(name);
                OutputStream out = null;
                try
                {
                    out = new FileOutputStream(f);
                    byte[]     buf = new byte[1024];
                    while(true)
                    {
                        // read returns -1 at end of stream, which ends the loop. Otherwise it
                        // returns the count of bytes filled, which may be less than 1024.
                        int got = in.read(buf);
                        if(got<0)
                        {
                            break;
                        }
                        out.write(buf,0,got);
                    }
                }
                finally
                {
                    in.close();
                    if(out != null)
                    {
                        out.close();
                    }
                }
            }
    	}
    	catch(IOException ioe)
    	{
    	    //do nothing
    	}
    }

    /**
     * Return encoding used in blame, used in generating the html for
     * display in a browser.
     */
    public Encoding getEncoding()
    {
        return encoding;
    }

    /**
     * Set encoding used in blame, used in generating the html for
     * display in a browser.
     */
    public void setEncoding(Encoding enc)
    {
        // The same encoding also decodes cached contents into ParsedCharSequence in getDiff and
        // computeDiff. A change affects only diffs and pages made afterwards; edit lists and HTML
        // files already on disk are not regenerated.
        encoding = enc;
    }

    /**
     * Compute or return a file difference
     */
    private EditCollection getDiff(final com.starteam.File from,
                                   final com.starteam.File to,
                                   ParsedCharSequence[]     sequence
                                  )
        throws IOException, DiffException
    {
        // sequence is an out-parameter. On return sequence[0] holds the parsed target contents,
        // which diff needs to turn target line numbers into text.
        EditCollection result = null;

        String fromName = getMD5Name(from);
        String toName   = getMD5Name(to);

        // The key is the pair of content MD5s, not item or revision ids, so any two revisions
        // whose contents match an earlier pair reuse that diff. A null from uses the empty-content
        // MD5.
        File   diffFile = new File(diffDir, fromName + "-" + toName + ".dif");

        if(!diffFile.exists())
        {
            result = computeDiff(from, to, diffFile, sequence);
        }
        else
        {
            // On a cache hit only the edit list is read from disk, but the target must still be
            // parsed, and getFileContents checks it out if its contents file is missing.
            sequence[0] = new ParsedCharSequence(getFileContents(to), encoding);
            result      = readEditList(diffFile);
        }

        return result;
    }

    /**
     * Compute a difference between two files
     */
    private EditCollection computeDiff(final com.starteam.File from,
                                       final com.starteam.File to,
                                       File diffFile,
                                       ParsedCharSequence[]     sequence
                                      )
        throws IOException, DiffException
    {
        // A null from resolves to the cached empty file, so a first revision diffs against nothing
        // and every one of its lines comes out as inserted.
        File               file1   = getFileContents(from);
        File               file2   = getFileContents(to);

        //no "original" for baseless revision
        String name       = to   != null     ? to.getName()                            : "";
        String fromDot    = from != null     ? from.getDotNotation().toString()        : "";
        String toDot      = to   != null     ? to  .getDotNotation().toString()        : "";
        // Null revisions contribute empty strings, so the title of a baseless diff still formats
        // with three arguments.
        String title      = Res.formatKey(Res.DIFF_HISTORY_COMPARE_REVISION_TITLE,
	        new Object[] { name, fromDot, toDot});

        DiffCompare compare = new BasicCompare(25, null);

        //read in the sources
        ParsedCharSequence seqSource;
        ParsedCharSequence seqTarget;
        seqSource = new ParsedCharSequence(file1, encoding);

        seqTarget   = new ParsedCharSequence(file2, encoding);
        // The parsed target is handed back through the out-parameter so the caller does not parse
        // the same file twice.
        sequence[0] = seqTarget;

        //compute the diffs
        StarTeamDiff  differ = new StarTeamDiff();
        // The edits are saved to diffFile before the HTML page is written, so a later getDiff can
        // read them from disk.
        EditCollection edits  = differ.diff(seqSource,seqTarget,compare);

        //write the list of edits so we can re-read it later
        saveEditList(edits, diffFile);

        //write the html to a html output file
        cacheHTMLDiff(getMD5Name(from) + "-" + getMD5Name(to), title,
                      edits, seqSource, seqTarget
                     );

        // The edit list is returned whether or not the HTML page already existed.
        return edits;
    }

    /**
     * Write the html diff out to an HTML file
     */
    private void cacheHTMLDiff(String name, String title, EditCollection edits,
                               ParsedCharSequence source, ParsedCharSequence target
                              )
        throws IOException
    {
        //generate output file name
        File outfile = new File(htmlDir, "diff-" + name + ".html");
        // An existing page is left alone, so the title and encoding of its first generation stay
        // on it.
        if(!outfile.exists())
        {
	        AnnotationInterleavedDiffWriter w = new AnnotationInterleavedDiffWriter(
	                source,
	                target,
	                outfile);

            //set controls and titles
            if(title!=null)
            {
	            //the header takes HTML, so the title goes in escaped
		        w.setApplicationHeaderHTML("<b>" + new BlameWriter().escapeText(title) + "</b><p>");
            }

	        // These relative image paths resolve against htmlDir, where the constructor copied the
	        // images.
	        w.setGotoNextDiffHTML("<img src=\"Next.gif\">");
	        w.setGotoPrevDiffHTML("<img src=\"Prev.gif\">");
	        w.setGotoTopHTML     ("<img src=\"Top.gif\">");
	        w.setGotoBottomHTML  ("<img src=\"Bottom.gif\">");
	        w.setAddedSymbolHTML ("<img src=\"Added.gif\">");
	        w.setDeletedSymbolHTML("<img src=\"Deleted.gif\">");
	        w.setReplacedSymbolHTML("<img src=\"Changed.gif\">");
            w.setGotoFirstDiffHTML("<img src=\"First.gif\">");
            w.setGotoLastDiffHTML ("<img src=\"Last.gif\">");

            // A null sequence counts as zero lines.
            w.write(edits,
                    source  == null ? 0 : source.getSize(),
                    target  == null ? 0 : target.getSize()
                   );
        }
    }

    /**
     * Read an edit list
     */
    private EditCollection readEditList(File f) throws IOException
    {
        // The layout is one int count followed by five ints per edit (action, source start, source
        // end, target start, target end), in the big-endian form DataInputStream uses. For
        // example, two edits take 4 + 2 × 20 = 44 bytes.
        EditCollection  result = new EditCollection();
        DataInputStream din    = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
        try
        {
            //read the edit history count
            int len = din.readInt();
            // A truncated file makes readInt throw EOFException, which passes to the caller after
            // the finally block closes the stream.
            for(int i=0;i<len;i++)
            {
                 int act = din.readInt();
                 int ss  = din.readInt();
                 int es  = din.readInt();
                 int st  = din.readInt();
                 int et  = din.readInt();
                 result.add(new Edit(act, ss, es, st, et));
            }
        }
        finally
        {
            din.close();
        }
        return result;
    }

    /**
     * Save out the list of edits
     */
    private void saveEditList(EditCollection edits, File f) throws IOException
    {
        // The field order here must match readEditList exactly. The list is written to a part
        // file that takes f's name only once it is whole.
        File part = File.createTempFile(f.getName(), ".part", diffDir);
        DataOutputStream dout = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(part)));
        try
        {
            // The edits are copied into an array so the count can be written ahead of them.
            Edit[] list = (Edit[])edits.toArray(new Edit[0]);
            //number of edits, followed by data
            int   len  = list.length;
            dout.writeInt(len);
            for(int i=0;i<len;i++)
            {
                Edit ed = list[i];
                dout.writeInt(ed.getAction());
                dout.writeInt(ed.getStartSource());
                dout.writeInt(ed.getEndSource());
                dout.writeInt(ed.getStartTarget());
                dout.writeInt(ed.getEndTarget());
            }
            // Closing before the move flushes the buffered bytes, so the file that gets the final
            // name is complete.
            dout.close();
            // REPLACE_EXISTING lets a second writer of the same pair overwrite the first; both
            // wrote edits for the same two contents.
            Files.move(part.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        finally
        {
            dout.close();
            // After a successful move the part file no longer exists and delete just returns
            // false. After a failure it removes the partial file.
            part.delete();
        }
    }

    /**
     * Get the file contents from the cache or the repository
     */
    public File getFileContents(com.starteam.File stFile) throws IOException
    {
        // Contents are cached by content MD5, so each distinct content is checked out once,
        // however many items or revisions share it. The checkout runs only on a miss, without
        // locking the item or updating its status, into a part file that takes the cache file's
        // name only once the checkout is whole.
        String name = getMD5Name(stFile) + ".txt";

        File   contents = new File(contentDir, name);
        if(!contents.exists())
        {
            // The options are built from the file's own view, so the checkout manager works in
            // that view.
            CheckoutOptions co = new CheckoutOptions(stFile.getView());
            co.setLockType(ViewMember.LockType.UNCHANGED);
            // The checked-out copy gets the current time as its timestamp.
            co.setTimeStampNow(true);
            co.setEOLFormat(null);
            co.setUpdateStatus(false);
            CheckoutManager  checkoutManager  = stFile.getView().createCheckoutManager(co);
            // The part file is created in contentDir itself, so the move that follows stays within
            // one directory.
            File part = File.createTempFile(name, ".part", contentDir);
            try
            {
                checkoutManager.checkoutTo(stFile, part);
                // The checkout is committed before the move, so the cache name appears only after
                // the checkout manager has finished.
                checkoutManager.commit();
                Files.move(part.toPath(), contents.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            finally
            {
                // Without this, a failed checkout would leave its part file in contentDir. After a
                // successful move the delete finds nothing.
                part.delete();
            }
        }

        return contents;
    }

    /**
     * Generate a name for an item's contents, based on its MD5, for use in
     * building the file name in the cache.
     */
    private String getMD5Name(com.starteam.File stFile)
    {
        // A null file stands for a missing revision and maps to the empty-content MD5 name.
        if(stFile==null)
        {
            return NULL_MD5.toHexString();
        }

        // The name comes from the repository's stored MD5, so identical content in different items
        // or revisions maps to one cache file.
        return getMD5String(stFile.getMD5().getData());
    }

    /**
     * Compute an MD5 string from an MD5
     */
    public static String getMD5String(byte data[])
    {
        // Gives two lowercase hex digits per byte, so a 16-byte digest becomes 32 characters.
        StringBuilder b = new StringBuilder();

        for(int i=0;i<data.length;i++)
        {
            // Masking turns the signed byte into 0 to 255. For example, byte -1 gives 0xff and
            // "ff", while byte 10 gives "0a" through the leading zero below.
            int v = data[i] & 0xff;
            if(v<0x10)
            {
                b.append("0");
            }
            b.append(Integer.toHexString(v));
        }

        return b.toString();
    }

    /**
     * Return true if the file is in a state where computing should continue
     */
    private boolean continueComputing(String name)
    {
          // A missing key returns false, so a computation must be registered with TRUE before it
          // starts or its first check stops it.
          Boolean bool = m_computing.get(name);
          if(bool!=null)
          {
              return bool.booleanValue();
          }
          return false;
    }

    /**
     * Return the blame file name given the file object
     */
    private String getBlameFileName(com.starteam.File f)
    {
        // The name combines repository id, item id, root object id and dot notation. It serves
        // both as the HTML file name and as the m_computing key.
        String name = "blame-" +
                      f.getServer().getRepositoryID().getCanonicalFormat() + "-" +
                      f.getItemID()     + "-" +
                      f.getRootObjectID() + "-" +
                      f.getDotNotation() + ".html";
        return name;
    }

    /**
     * Get the location of the htm file for the blame
     */
    private File getBlameFileLocation(com.starteam.File f)
    {
        String name = getBlameFileName(f);
        return new File(htmlDir, name);
    }

    /**
     * Cancel blame comutation if it is in progress for the specified file name.
     */
    public void cancelBlame(com.starteam.File file)
    {
        // If no computation is running, the FALSE entry stays until the next computeBlame for this
        // file replaces it with TRUE.
        String name = getBlameFileName(file);
        m_computing.put(name, Boolean.FALSE);
    }

    /**
     * Compute a blame
     */
    public File computeBlame(com.starteam.File file) throws DiffException, IOException
    {
        // This overload passes a throwaway one-element array, so the computed sequence is
        // discarded and only the HTML file is returned.
        return computeBlame(file, null, new BlameSequence[1]);
    }

    /**
     * Compute a blame
     */
    public File computeBlame(com.starteam.File file, String title, BlameSequence[] blameSeqs) throws DiffException, IOException
    {
        // On success the result is this fixed path in htmlDir, the same one getBlameFileLocation
        // gives.
        File   result = getBlameFileLocation(file);
        String fileName = getBlameFileName(file);

        try
        {
            // Registering first overrides an earlier cancel for this file, and the finally block
            // removes the entry however the method exits.
            m_computing.put(fileName, Boolean.TRUE);

            //get file links for item links
	        Link[]            links       = file.findLinks();
	        // This two-argument variant does not register the file again; it relies on the entry
	        // put just above.
	        BlameSequence     seq         = computeBlameSequence(file, fileName);
	
	        // A null sequence means a cancel was seen during the history walk.
	        if(seq==null)
	        {
	            //operation was cancelled
	            return null;
	        }
       
            //write out to a file
            if(continueComputing(fileName))
            {   
		        // The writer gets the title, which may be null, and the item links found above.
		        BlameWriter       w           = new BlameWriter();
		        w.writeFile(file, title, seq, links, result);
            }

            //operation was cancelled
            if(!continueComputing(fileName))
            {
                // A cancel during writing also returns null, even though the HTML file may already
                // have been written to result.
                return null;
            }

            // blameSeqs is filled only when the blame finishes without a cancel.
            blameSeqs[0] = seq;
        }
        finally
        {
            //the file is no longer being updated
            m_computing.remove(fileName);
        }

        return result;
    }

    /**
     * Compute a blame sequence
     */
    private BlameSequence computeBlameSequence(com.starteam.File file, boolean addToComputing, String fileName) throws DiffException, IOException
    {
        // Registering is optional so callers that already put TRUE under fileName do not need to
        // put it twice.
        if(addToComputing)
        {
            m_computing.put(fileName, Boolean.TRUE);
        }
        return computeBlameSequence(file, fileName);
    }

    /**
     * Compute a blame sequence
     */
    public BlameSequence computeBlameSequence(com.starteam.File file) throws DiffException, IOException
    {
        // Registers the file under its blame file name, the same key computeBlame and cancelBlame
        // use, so cancelBlame on this file also stops this computation.
        return computeBlameSequence(file, true, getBlameFileName(file));
    }

    /**
     * Compute a blame sequence
     */
    private BlameSequence computeBlameSequence(com.starteam.File file, String fileName) throws DiffException, IOException
    {
        // The cancel check runs after fetching the history, so a cancel that arrives during the
        // fetch is seen only once it returns.
        ViewMemberCollection history = file.getHistory();
        if(!continueComputing(fileName))
        {
            //operation was cancelled
            return null;
        }

        //pre-populate commonly used fields
        PropertyCollection fileProps = file.getType().getProperties();
        PropertyCollection pop       = new PropertyCollection();
      	// These five properties are the ones the loop reads from every history item. Populating
      	// them in one call loads them for the whole collection before the loop starts.
      	pop.add(fileProps.find("MD5"));
      	pop.add(fileProps.find("Name"));
        pop.add(fileProps.find("ModifiedTime"));
        pop.add(fileProps.find("ModifiedUserID"));
        pop.add(fileProps.find("Comment"));
        // The populate call runs on the cache of the history collection, and the loop reads from
        // that same collection.
        history.getCache().populate(pop);

        if(!continueComputing(fileName))
        {
            //operation was cancelled
            return null;
        }

        // The walk starts from an empty sequence with no previous file, so the first revision
        // diffs against empty contents and all of its lines are blamed on it.
        BlameSequence blame = new BlameSequence();
        com.starteam.File last = null;

        for(int i = 0; i < history.size(); i++)
        {
            if(!continueComputing(fileName))
            {
                //operation was cancelled
                return null;
            }

            // The index counts from the end of the history collection toward index 0.
            com.starteam.File next = (com.starteam.File)history.getAt(history.size()-i-1);

            BlameInfo binfo = new BlameInfo(next.getModifiedBy(),
                                            next.getModifiedTime(),
                                            next.getComment(),
                                            next.getDotNotation().toString(),
                                            getMD5String(next.getMD5().getData()));

            // The info is added before diff is called because diff copies this history into the
            // new sequence; the info is then kept for later lookups by dot notation.
            blame.addBlameInfo(binfo);

            // Each step replaces blame with a new sequence built from the old one, so blame holds
            // the annotation of next once this returns.
            blame = diff(blame, binfo, last, next);

            last = next;

            //do not continue processing if we reqched the history version we want
            if(next.getViewVersion() == file.getViewVersion())
            {
                // The walk stops at the revision whose view version matches the requested file's.
                // If none matches, it runs through the whole history.
                break;
            }
        }
        return blame;
    }

    /**
     * Compute a difference
     */
    private BlameSequence diff(final BlameSequence previous,
                               final BlameInfo     info,
                               final com.starteam.File prevFile,
                               final com.starteam.File nextFile
                              )
        throws IOException, DiffException
    {
        // tmp receives the parsed contents of nextFile from getDiff.
        ParsedCharSequence[] tmp   = new ParsedCharSequence[1];
        EditCollection       edits = getDiff(prevFile, nextFile, tmp);

        // The previous blame sequence stands in for prevFile's text; its lines match prevFile's
        // lines one for one, so the source indexes of the edits apply to it.
        final Sequence          seqSource = previous;
        final ParsedCharSequence  seqTarget = tmp[0];

        //create a new sequence to hold the output
        final BlameSequence newSequence = new BlameSequence();
        // Only the history list is copied; lines are added one by one by the callbacks below as
        // the edit list is replayed in order.
        newSequence.copyBlameInfo(previous);

        //create a writer for edit information
        EditListWriter w = new EditListWriter()
        {
            public void start() throws IOException
            {
            }

            // Unchanged lines reuse the previous BlameLine, so they keep the revision that last
            // touched them.
            public void unchangedLines(int sourceStart, int targetStart, int length)
                throws IOException
            {
                for (int i = 0; i < length; i++)
                {
                    // Line numbers from the writer are 1-based. For example, sourceStart 3 with
                    // length 2 carries previous indexes 2 and 3. Indexes outside the sequence are
                    // skipped.
                    int line = i + sourceStart - 1;
                    if (line >= 0 && line < previous
                        .getSize())
                        newSequence.add(previous
                                            .get(line));
                }
            }

            // Replaced source lines are dropped, and all target lines of the replacement are
            // blamed on info, the newer revision.
            public void replaceLines(int sourceStart, int sourceLen, int targetStart,
                                     int targetLen)
                throws IOException
            {
                // Like insertLines, this reads text from the target sequence with a 1-based start,
                // so targetStart 1 maps to index 0.
                for (int i = 0; i < targetLen; i++)
                {
                    int line = i + targetStart - 1;
                    if (line >= 0 && line < seqTarget
                        .getSize())
                    {
                        newSequence.add(new BlameLine(seqTarget
                            .getLine(line), info));
                    }
                }
            }

            // Inserted lines are wrapped in new BlameLines that point to the newer revision's
            // info.
            public void insertLines(int sourceStart, int targetStart, int length)
                throws IOException
            {
                for (int i = 0; i < length; i++)
                {
                    int line = i + targetStart - 1;
                    if (line >= 0 && line < seqTarget
                        .getSize())
                    {
                         newSequence.add(new BlameLine(seqTarget
                            .getLine(line), info));
                    }
                }
            }

            // Deleted lines add nothing, so they drop out of the new sequence.
            public void deleteLines(int sourceStart, int targetStart, int length)
                throws IOException
            {
            }

            public void finish() throws IOException
            {
            }
        };

        //write out the difference
        w.write(edits,
                seqSource.getSize(),
                seqTarget.getSize()
               );

        // The new sequence has one entry per line of nextFile whose index fell inside the bounds
        // checks above.
        return newSequence;
    }


    /**
     * Launch a browser on the specified file
     */
    public static void launchBrowser( String path ) throws IOException
	{
        // The path is quoted with the Windows rules whatever platform the code runs on.
        String quoted = quoteString(path, true);

        // paths containing runs of spaces are launched through a batch file
        // instead of exec
        if (!containsMultiSpace(quoted))
        {
            // tokenize splits on whitespace and drops it, which is why this route is used only
            // when the quoted path has no run of two or more spaces.
            String[] args = tokenize("cmd /c start " + quoted);
            execute(args );
        }
        else
        {
            // The whole command line is written into a batch file instead, so runs of spaces stay
            // as written.
            executeBatch("cmd /c start " + quoted);
        }
	}


    /*
     * Helper function to generate a timestamped filename
     */
    private static String createTempFile(String prefix, String suffix, String dir)
        throws IOException
    {
        // The file name carries a GMT timestamp of the current time, so a name collision clears
        // once the clock moves on.
        boolean bFirst = true;
        File temp;
        boolean bExists;
        do
        {
            if (!bFirst)
            {
                // if file already exists wait for 1 second and try
                // again
                try
                {
                    // Waiting on a private monitor that nothing notifies acts as a one-second
                    // sleep; an interrupt just ends the wait early.
                    Object sync = new Object();
                    synchronized (sync)
                    {
                        sync.wait(1000);
                    }
                }
                catch (InterruptedException ex)
                {
                    // don't care
                }
            }
            else
            {
                bFirst = false;
            }
            // The loop only checks that the name is free and creates nothing, so the caller's
            // FileOutputStream creates the file.
            temp = new File(dir, prefix + ISO8601.toGMTString(System.currentTimeMillis()) + suffix);
            bExists = temp.exists();
        }
        while (bExists);
       // The canonical path is returned so the batch path passed to exec is absolute.
       return temp.getCanonicalPath();
    }

    /*
     * Helper function to run a process
     */
    private static Process execute(String[] cmdarr)
        throws IOException
    {
        // exec with an array runs the program directly, without a shell, and the Process is
        // returned without waiting for it.
        return Runtime.getRuntime().exec(cmdarr);

    }


    /**
     * Create an empty temp file with the given suffix and extension
     */
    public static String createTempFile(String title, String suffix)
        throws IOException
    {
        // Unlike the private overload, this creates an empty file in the default temp directory
        // and returns its path.
        return File.createTempFile(title, suffix).getPath();
    }

    /*
     * Helper function to run a command in a batch file
     */
    private static void executeBatch( String arg  )
        throws IOException
    {
        // Construct the batch file
        String name = createTempFile( "exec", ".bat", System.getProperty("java.io.tmpdir") );

        // The batch file is written in ISO-8859-1, so characters outside that set cannot be
        // written as they are.
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream( name ), "ISO-8859-1" ));

        // pre stays empty when the command starts with neither known prefix, and the batch file is
        // then passed to exec without one.
        String pre =  EMPTY_STRING;

        try
        {
            String nt =  "cmd /c start ";
            String win9x =  "start ";


            // The batch file is launched with the same prefix as the command it holds. For
            // example, "cmd /c start" followed by a quoted path gives pre "cmd /c start ", and the
            // file holds that line followed by "exit".
            if (arg != null)
            {
                if (arg.startsWith(nt))
                {
                    pre = nt;
                }
                else if (arg.startsWith(win9x))
                {
                    pre = win9x;
                }
                // The command line is written as it was given, so a run of spaces inside it is
                // kept.
                bw.write(arg);
                bw.write("\r\n");
                bw.write("exit");
            }
        }
        finally
        {
            bw.close();
        }

        try
        {
            // The batch path itself is quoted and tokenized, so only the command inside the batch
            // file keeps its exact spacing.
            String[] args = tokenize(pre + quoteString(name, true));
            execute(args);
        }
        finally
        {
            File f = new File(name);
            if (f.exists())
            {
               // The file is marked for deletion when the JVM exits instead of now, since the
               // started process may still be reading it.
               f.deleteOnExit();
            }
        }
    }

    /**
     * StringTokenizer's default delimiters are space, tab, newline, carriage return and form feed.
     * Empty or all-blank input gives an empty array.
     */
    private static String[] tokenize(String cmd)
    {
        StringTokenizer tok = new StringTokenizer(cmd);
        Vector<String> v = new Vector<String>();
        while (tok.hasMoreTokens())
        {
            v.addElement(tok.nextToken());
        }
        String[] args = new String[v.size()];
        v.copyInto(args);
        return args;
    }

    /**
     * Only two adjacent space characters count, so "a  b" is true and "a b c" is false; tabs are
     * ignored.
     */
    private static boolean containsMultiSpace(String arg)
    {
        boolean lastWS = false;
        for (int i = 0; i < arg.length(); i++)
        {
            char c = arg.charAt(i);
            if (c == ' ')
            {
                if (lastWS)
                {
                    return true;
                }
                lastWS = true;
            }
            else
            {
                lastWS = false;
            }
        }
        return false;
    }

    private static String ONE_SPACE_STRING = " ";
    private static String AMP_STRING = "&";
    private static String EMPTY_STRING = "";

    private static String quoteString(String path, boolean bIsWindows)
    {
        String separator = System.getProperty("file.separator");
        // A path with neither a space nor an ampersand is returned unchanged.
        if (path.indexOf(ONE_SPACE_STRING) < 0
            && path.indexOf(AMP_STRING) < 0)
        {
            return path;
        }
        // With no separator the whole string is one name. On Windows it is wrapped in quotes, so
        // "a b" becomes "\"a b\"".
        if (path.indexOf(separator) < 0)
        {
            if (bIsWindows)
            {
                return "\"" + path + "\"";
            }
            // Outside Windows each space becomes a backslash and a space, and a run of spaces
            // shrinks to one escape because the tokenizer skips empty tokens.
            String escaped = EMPTY_STRING;
            boolean first = true;
            StringTokenizer tokens = new StringTokenizer(path, ONE_SPACE_STRING);
            while(tokens.hasMoreTokens())
            {
                if ( first )
                {
                    escaped = escaped + tokens.nextToken();
                    first = false;
                }
                else
                {
                    escaped = escaped + "\\ " + tokens.nextToken();
                }

            }
            return escaped;
        }
        // The tokenizer below drops empty components, so leading and trailing separators are
        // recorded here and added back at the end.
        boolean trailingSlash = path.endsWith(separator);
        boolean leadingSlash = path.startsWith(separator);
        boolean uncPath = false;
        if (bIsWindows && leadingSlash)
        {
            // A Windows path starting with two backslashes is a UNC path and gets both separators
            // back.
            uncPath = path.startsWith("\\\\");
        }
        // The path is rebuilt one component at a time, quoting only the components that need it.
        StringTokenizer tok = new StringTokenizer(path, separator);
        String newPath = EMPTY_STRING;
        boolean bFirst = true;
        while(tok.hasMoreTokens())
        {
            String part = tok.nextToken();
            // On Windows a component with a space is quoted by itself. For example, "C:\Program
            // Files\app" becomes C:\"Program Files"\app.
            if (part.indexOf(ONE_SPACE_STRING) >= 0)
            {
                if (bIsWindows)
                {
                    if (bFirst)
                    {
                        // The first component gets no separator before it; any leading separator
                        // is added back after the loop.
                        newPath = "\"" + part + "\"";
                        bFirst = false;
                    }
                    else
                    {
                        newPath = newPath + separator + "\"" + part + "\"";
                    }
                }
                else
                {
                    String escaped = EMPTY_STRING;
                    boolean first = true;
                    StringTokenizer tokens = new StringTokenizer(part, ONE_SPACE_STRING);
                    while(tokens.hasMoreTokens())
                    {
                        if ( first )
                        {
                            escaped = escaped + tokens.nextToken();
                            first = false;
                        }
                        else
                        {
                            escaped = escaped + "\\ " + tokens.nextToken();
                        }

                    }
                    newPath = newPath + separator + escaped;
                }
            }
            else
            {
                if (bIsWindows)
                {
                    if (bFirst)
                    {
                        newPath = part;
                        bFirst = false;
                    }
                    else if (part.indexOf(AMP_STRING) >= 0)
                    {
                        newPath = newPath + separator + "\"" + part + "\"";
                    }
                    else
                    {
                        newPath = newPath + separator + part;
                    }
                }
                else
                {
                    newPath = newPath + separator + part;
                }
            }
        }

        // A trailing separator is restored after the loop.
        if (trailingSlash)
        {
            newPath = newPath + separator;
        }
        // Leading separators go on last: one for an ordinary rooted path, two for a UNC path.
        if (leadingSlash)
        {
            if (uncPath)
            {
                newPath = separator + separator + newPath;
            }
            else
            {
                newPath = separator + newPath;
            }
        }
        return newPath;
    }
}
