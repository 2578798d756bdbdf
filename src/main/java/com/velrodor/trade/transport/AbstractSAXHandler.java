/*
 * Base for SAX parsers that read the source held by a BaseResponse and return a built response.
 * parseXML needs setResponse to have been called first. It parses the whole source in parseStart,
 * which drives the SAX callbacks, then asks the subclass's parseSAX for the result, then closes
 * the source in parseEnd. Each overridden SAX callback calls the DefaultHandler version and then
 * forwards to a matching abstract hook, turning SAXException into ParserException. The builder
 * field is the shared scratch buffer the hooks use for collected text.
 */
package com.velrodor.trade.transport;

import android.util.Log;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用SAX实现解析XML
 */
public abstract class AbstractSAXHandler extends DefaultHandler implements
		Parser, BaseHandler {

	public static final String TAG = "AbstractSAXHandler";

	private BaseResponse response;
	/** 临时变量 */
	protected StringBuilder builder;

	@Override
	public BaseResponse getResponse() {
		return this.response;
	}

	@Override
	public void setResponse(BaseResponse response) {
		this.response = response;
	}

	@Override
	public BaseResponse parseXML() throws ParserException {
		if (this.response == null) {
			throw new ParserException("response is null.");
		}
		Log.e(TAG, "parseXML.......");
		Object parseSource = this.response.getParseSource();
		// By the time parseSAX is called, parsing has finished and every callback has run. Any
		// exception from the three steps is rewrapped as a ParserException, so the cause chain may
		// be several layers deep.
		try {
			this.parseStart(parseSource);
			BaseResponse response = this.parseSAX();
			this.parseEnd(parseSource);
			return response;
		} catch (Exception e) {
			throw new ParserException(e.getMessage(), e);
		}
	}

	private void parseStart(Object parseSource) throws ParserException {
		if (parseSource == null) {
			throw new ParserException("parse source is null.");
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Handlers match on localName, which only a namespace-aware parser fills (as Android's does
			// by default).
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the platform parser may not recognize these features
			}
			SAXParser parser = factory.newSAXParser();
			// A String source is passed to the parser as a URI to open, not as XML text. A source
			// of any other type is silently not parsed, and parseSAX still runs.
			if (parseSource instanceof InputStream) {
				parser.parse((InputStream) parseSource, this);
			} else if (parseSource instanceof File) {
				parser.parse((File) parseSource, this);
			} else if (parseSource instanceof String) {
				parser.parse((String) parseSource, this);
			} else if (parseSource instanceof InputSource) {
				parser.parse((InputSource) parseSource, this);
			}
		} catch (Exception e) {
			throw new ParserException(e.getMessage(), e);
		}
	}

	private void parseEnd(Object parseSource) throws ParserException {
		if (parseSource == null) {
			throw new ParserException("parse source is null.");
		}
		try {
			// Only an InputStream source is closed here; the other branches take no action.
			if (parseSource instanceof InputStream) {
				InputStream inputStream = (InputStream) parseSource;
				inputStream.close();
			} else if (parseSource instanceof File) {
				File file = (File) parseSource;
			} else if (parseSource instanceof String) {
			} else if (parseSource instanceof InputSource) {
				InputSource source = (InputSource) parseSource;
			}
		} catch (Exception e) {
			throw new ParserException(e.getMessage(), e);
		}

	}

	/**
	 * Called after the document has been fully parsed, and must return the response that the hooks
	 * have built.
	 */
	public abstract BaseResponse parseSAX() throws ParserException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws ParserException {
		try {
			// DefaultHandler's callbacks are empty, so the real work happens in the hook.
			super.characters(ch, start, length);
			this.content(ch, start, length);
		} catch (SAXException e) {
			throw new ParserException(e.getMessage(), e);
		}
	}

	/**
	 * May be called several times for one text node, because SAX can split text, so
	 * implementations should append, for example to builder.
	 */
	public abstract void content(char[] ch, int start, int length)
			throws ParserException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() throws ParserException {
		try {
			super.endDocument();
			this.documentEnd();
		} catch (SAXException e) {
			throw new ParserException(e.getMessage(), e);
		}

	}

	public abstract void documentEnd() throws ParserException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws ParserException {
		try {
			super.endElement(uri, localName, qName);
			this.elementEnd(uri, localName, qName);
		} catch (SAXException e) {
			throw new ParserException(e.getMessage(), e);
		} catch (ParserException e) {
			throw new ParserException(e.getMessage(), e);
		}

	}

	public abstract void elementEnd(String uri, String localName, String qName)
			throws ParserException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws ParserException {
		try {
			super.startDocument();
			// The hook runs before builder is replaced, so documentStart must not rely on this
			// parse's buffer.
			this.documentStart();
			builder = new StringBuilder();
		} catch (SAXException e) {
			throw new ParserException(e.getMessage(), e);
		} catch (ParserException e) {
			throw new ParserException(e.getMessage(), e);
		}

	}

	public abstract void documentStart() throws ParserException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws ParserException {
		try {
			super.startElement(uri, localName, qName, attributes);
			this.elementStart(uri, localName, qName, attributes);
		} catch (SAXException e) {
			throw new ParserException(e.getMessage(), e);
		} catch (ParserException e) {
			throw new ParserException(e.getMessage(), e);
		}
	}

	public abstract void elementStart(String uri, String localName,
			String qName, Attributes attributes) throws ParserException;

}
