/*
 * Subclasses HTMLInterleavedDiffWriter to replace its style sheet and four row templates with
 * five-cell rows. Two configurable colours feed the header and line-number classes. Each
 * getHTMLRowLine* override passes its own template to the inherited getHTMLRowLine_LineNumbers.
 * The brace placeholders in the templates are left for the base writer to fill.
 */
package com.borland.blame;

import com.starteam.diff.HTMLInterleavedDiffWriter;
import com.starteam.diff.ParsedCharSequence;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public class AnnotationInterleavedDiffWriter extends HTMLInterleavedDiffWriter
{

  /**
   * These colours are read only when writeClassStyles runs, so the setters must be called before
   * the styles are written to have any effect.
   */
  private String m_targetColor = "rgb(0,82,136)";
  private String m_sourceColor = "rgb(114,158,219)";

  /**
   * Each CSS_ constant wraps the matching short class name as a ready-made class attribute for a
   * tag.
   */
  protected static final String CLASSNAME_CELL_LINE_NUMBERS3   = "CL3";
  protected static final String CLASSNAME_CELL_UNCHANGED        = "CSM";
  protected static final String CLASSNAME_CELL_ADDED            = "CAD";
  protected static final String CLASSNAME_CELL_DELETED          = "CDL";
  protected static final String CLASSNAME_CELL_REPLACED         = "CRL";
  protected static final String CSS_CELL_LINE_NUMBERS3         = "class=\"" +CLASSNAME_CELL_LINE_NUMBERS3 + "\"";
  protected static final String CSS_CELL_UNCHANGED              = "class=\"" + CLASSNAME_CELL_UNCHANGED + "\"";
  protected static final String CSS_CELL_ADDED                  = "class=\"" + CLASSNAME_CELL_ADDED + "\"";
  protected static final String CSS_CELL_DELETED                = "class=\"" + CLASSNAME_CELL_DELETED + "\"";
  protected static final String CSS_CELL_REPLACED               = "class=\"" + CLASSNAME_CELL_REPLACED + "\"";

	/**
	 * The cast to Writer picks the base constructor overload that takes a Writer, since plain
	 * nulls would be ambiguous. No source, target or output is set.
	 */
	public AnnotationInterleavedDiffWriter(boolean val)
  {
		  super(null,null, (Writer)null);
	}
  /**
   * Passes the two sequences and the output file straight to the base constructor.
   */
  public AnnotationInterleavedDiffWriter(ParsedCharSequence source,
	                        ParsedCharSequence target,
															 File output) throws java.io.IOException
	{
		super(source,target, output);
	}

	public void setSourceColorHTML(String color)
	{
		m_sourceColor = color;
	}

	public void setTargetColorHTML(String color)
	{
		m_targetColor = color;
	}

	/**
	 * CHD, CFN, CLN and CLND take the source colour, while CH2, CF2, CL2 and CL2D take the target
	 * colour. CTA, CTD and CTR colour text green, red and blue.
	 */
	protected void writeClassStyles()
		throws IOException
	{
		writeln(".HD { COLOR: white; FONT-WEIGHT: bold; TEXT-ALIGN: center }");
		writeln(".HD A:link { COLOR: white; FONT-WEIGHT: bold }");
		writeln(".HD A:active { COLOR: white; FONT-WEIGHT: bold }");
		writeln(".HD A:visited { COLOR: white; FONT-WEIGHT: bold }");
		writeln(".CHD { BACKGROUND-COLOR: " + m_sourceColor +
						"; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt; TEXT-ALIGN: center }");
		writeln(".CH2 { BACKGROUND-COLOR: " + m_targetColor + "; TEXT-ALIGN: center }");
		writeln(".CFN { BACKGROUND-COLOR: " + m_sourceColor + "; COLOR: white; FONT-WEIGHT: bold; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt }");
		writeln(".CF2 { BACKGROUND-COLOR: " + m_targetColor + "; COLOR: white; FONT-WEIGHT: bold; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt }");
		writeln(".CNV { white-space: nowrap }");
		writeln(".CNVD { FONT-FAMILY: 'Courier New', Courier, Fixed ; white-space: nowrap}");
		writeln(".CCHD { FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTU { FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTA { COLOR: green; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTD { COLOR: red; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTR { COLOR: blue; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CLN { BACKGROUND-COLOR: " + m_sourceColor +
						"; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
		writeln(".CLND { BACKGROUND-COLOR: " + m_sourceColor +
						"; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
		writeln(".CL2 { BACKGROUND-COLOR: " + m_targetColor +
						"; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");

    // CL3 styles the fifth cell of unchanged rows, and nowrap keeps that cell on one line.
    writeln(".CL3 { width: '80%' ; white-space: nowrap }");

		writeln(".CL2D { BACKGROUND-COLOR: " + m_targetColor +
						"; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
		writeln(".CSM { width: '80%' }");
		writeln(".CAD { width: '80%'}");
		writeln(".CDL { width: '80%' }");
		writeln(".CRL { width: '80%' ; white-space: nowrap}");
		writeln(".CPH { BACKGROUND-COLOR: silver }");
		writeln(".CBR { BACKGROUND-COLOR: silver }");
	}

		/**
		 * Unchanged row: {0} and {1} fill the first two cells as in every template. {10} supplies
		 * the third cell's whole attribute text instead of a fixed class.
		 */
		private static final String HTML_ROW_LINE_SAME =
    "<TR>" +
      "<TD class=\"CNV\">{0}</TD>" +
      "<TD class=\"CTU\">{1}</TD>" +
      "<TD {10}>{4}</TD>" +
      "<TD class=\"CL2\">{8}</TD>" +
      "<TD nowrap class=\"" + CLASSNAME_CELL_LINE_NUMBERS3 + "\">&nbsp;{5}&nbsp;</TD>" +
    "</TR>" +
    HTML_EOL;

		protected String getHTMLRowLineSame()
		{
			return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_SAME);
		}

		/**
		 * Added row: the third cell is empty, and the fifth wraps {9} in an "add" span.
		 */
		private static final String HTML_ROW_LINE_ADDED =
    "<TR>" +
      "<TD class=\"CNV\">{0}</TD>" +
      "<TD class=\"CTA\">{1}</TD>" +
      "<TD class=\"CLND\"></TD>" +
      "<TD class=\"CL2\">{8}</TD>" +
      "<TD nowrap class=\"" + CLASSNAME_CELL_ADDED + "\">&nbsp;<SPAN class=\"add\">{9}</SPAN>&nbsp;</TD>" +
    "</TR>" +
    HTML_EOL;

		protected String getHTMLRowLineAdded()
		{
			return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_ADDED);
		}

		/**
		 * Deleted row: the fourth cell holds only a non-breaking space, and the fifth wraps {5} in
		 * a "del" span.
		 */
		private static final String HTML_ROW_LINE_DELETED =
    "<TR>" +
      "<TD class=\"CNV\">{0}</TD>" +
      "<TD class=\"CTD\">{1}</TD>" +
      "<TD class=\"CLN\">{4}</TD>" +
      "<TD class=\"CL2D\">&nbsp;</TD>" +
      "<TD nowrap class=\"" + CLASSNAME_CELL_DELETED + "\">&nbsp;<SPAN class=\"del\">{5}</SPAN>&nbsp;</TD>" +
      "</TR>" +
      HTML_EOL;

		protected String getHTMLRowLineDeleted()
		{
			return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_DELETED);
		}

		/**
		 * Replaced row: {3} supplies the attribute text of the span around {5}.
		 */
		private static final String HTML_ROW_LINE_REPLACED =
    "<TR>" +
      "<TD class=\"CNV\">{0}</TD>" +
      "<TD class=\"CTR\">{1}</TD>" +
      "<TD class=\"CLN\">{4}</TD>" +
      "<TD class=\"CL2\">{8}</TD>" +
      "<TD nowrap class=\"" + CLASSNAME_CELL_REPLACED + "\">&nbsp;<SPAN {3}>{5}</SPAN>&nbsp;</TD>" +
    "</TR>" +
    HTML_EOL;

    protected String getHTMLRowLineReplaced()
    {
    		return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_REPLACED);
    }

}
