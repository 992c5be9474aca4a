/*
 * Wraps an XmlPullParser over an asset file of the activity and gives subclasses a step-by-step
 * reader. A subclass puts its logic in _parse, which parse calls, walks the document with next,
 * nextTag, nextStartTag or nextText, and inspects the current event with the _is methods, getText
 * and the attribute getters. _startDocument and _endDocument are hooks run when those events are
 * reached, and the asset stream is closed when END_DOCUMENT is read. Every error is rethrown as a
 * RuntimeException.
 */
package quatelio.com;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class FC_StandardXmlParser {
     
    protected XmlPullParser _xmlPullParser = null;
    /**
     * -1 means no event has been read yet; next uses it to report the initial event instead of
     * advancing past it.
     */
    protected int _lastEvent = -1;
    protected InputStream _inputStream = null;
    
    public FC_StandardXmlParser (String p_filepath,  FC_StandardActivity activity)
    {
        try {
            _inputStream = activity.getAssets().open(p_filepath);
            _xmlPullParser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the document.
            _xmlPullParser.setInput(_inputStream, null);
        } catch (Exception e) {
            // Closes the asset opened before the failure, then rethrows unchecked so no parser is
            // built without input.
            if (_inputStream != null) {
                try { _inputStream.close(); } catch (Exception closeError) { }
            }
            throw new RuntimeException(e);
        }
    }
    
    public boolean parse()
    {
        _parse();
        return true;
    }
    protected void _parse()
    {
    }
    
    /**
     * Advances exactly one event; the first call reports the start of the document. It returns
     * false only at END_DOCUMENT, after the _endDocument hook has run and the asset is closed.
     */
    protected boolean next()
    {
        try {
              _lastEvent = (_lastEvent == -1) ? _xmlPullParser.getEventType() : _xmlPullParser.next();
              switch (_lastEvent) {
                  case XmlPullParser.START_DOCUMENT:
                      _startDocument();
                  break;
                  case XmlPullParser.END_DOCUMENT:
                      _endDocument();
                      _inputStream.close();
                      return false;
              }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }
    
    protected boolean nextTag()
    {
        // Skips text and other events; false means the document ended and the stream is closed.
        while (next())
        {
            if (_isStartTag() || _isEndTag())
            { 
                return true;
            }
        }
        return false;
    }
    
    protected boolean nextStartTag()
    {
        while (next())
        {
            if (_isStartTag())
            { 
                return true;
            }
        }
        return false;
    }
    
    protected boolean nextText()
    {
        while (next())
        {
            if (_isText())
            { 
                return true;
            }
        }
        return false;
    }
    
    protected void _endDocument()
    {
    }
    
    protected void _startDocument()
    {
    }
    
    protected boolean _isText()
    {
        return (_lastEvent == XmlPullParser.TEXT);
    }
  
    protected boolean _isStartTag()
    {
        return (_lastEvent == XmlPullParser.START_TAG);
    }

    protected boolean _isEndTag()
    {
        return (_lastEvent == XmlPullParser.END_TAG);
    }
  
    /**
     * Only valid on a start or end tag: for other events getName gives null and this throws.
     */
    protected boolean _isTagName(String p_name)
    {
        String name = _xmlPullParser.getName();
        return name.equalsIgnoreCase(p_name);
    }
    
    protected String getAttributeString(String p_attributeName)
    {
         return _xmlPullParser.getAttributeValue(null, p_attributeName);
    }
    
    protected int getAttributeInt(String p_attributeName)
    {
         // Throws NumberFormatException when the attribute is missing or not a decimal integer.
         return Integer.parseInt(_xmlPullParser.getAttributeValue(null, p_attributeName));
    }
    
    protected int getAttributeHex(String p_attributeName)
    {
         // Plain hex digits without a prefix: "ff" gives 255, while "0xff" or a value above
         // 7fffffff throws.
         return Integer.parseInt(_xmlPullParser.getAttributeValue(null, p_attributeName),16);
    }
    
    protected boolean getAttributeBool(String p_attributeName)
    {
         // Any nonzero integer is true and "0" is false; words such as "true" throw.
         return (Integer.parseInt(_xmlPullParser.getAttributeValue(null, p_attributeName)) != 0);
    }
    
    protected String getText()
    {
        return _xmlPullParser.getText();
    }

}
