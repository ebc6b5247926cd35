package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * dil uzlaşması için kullandığım class
 */
public final class Messages
{
    private static boolean initLocale()
    {
        // The property may be null, in which case only the base bundle is tried.
        String locale = System.getProperty("microedition.locale");

        return loadBundle(locale);
    }

    private static boolean loadBundle(String locale)
    {
    	String bundle = "/lang/messages.properties";
        InputStream stream = null;
        
        Runtime rt = Runtime.getRuntime();
        Class cl = rt.getClass();
        
        try
        {
            // try the full locale first, then only its language code
            if (locale != null && locale.length() > 1)
            {
                // note: microedition.locale uses '-' as separator
                //       while the bundle names use '_', adapt accordingly
                int index = bundle.lastIndexOf('.');
                String prefix = bundle.substring(0, index);
                String suffix = bundle.substring(index);
                
                locale = locale.replace('-', '_');
                // "tr-TR" tries messages_tr_TR.properties, then messages_tr.properties, then the
                // base file.
                stream = cl.getResourceAsStream(prefix + "_" + locale + suffix);
                
                if (stream == null)
                {
                    // The first two characters are taken as the language code. The length check
                    // above keeps substring in range.
                    stream = cl.getResourceAsStream(prefix + "_" + locale.substring(0, 2) + suffix);
                }
            }

            // fallback on base resource bundle
            if (stream == null)
            {
                stream = cl.getResourceAsStream(bundle);
            }
            
            if (stream == null)
            {
                formatArgument("Error when initializing localization support, reason: {0}",
                                     new Object[] { "No messages found" });
                return false;
            }

            // messages is set before parsing. If parsing fails part-way, later calls use the
            // partial table and never reload. With no stream it stays null, so every call retries.
            messages = new Hashtable();
            parseProperties(stream);
        }
        catch (Exception e)
        {
            formatArgument("Error when initializing localization support, reason: {0}",
                                 new Object[] { e.getMessage() });
            return false;
        }
        finally
        {
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch (IOException e)
            {
            }
        }
        
        return true;
    }

	/**
	 * mesajı formatla
	 * 
	 * @param key
	 *            the message key
	 * @return The formatted message
	 */
	public static final String getString(String key)
	{
		// No arguments are passed, so any {n} in the text comes out as "???".
		return formatMessage(key, null);
	}

	/**
	 * formatla
	 * 
	 * @param key
	 *            anahtar
	 * @param origArguments
	 *            argümanlar yoksa null gönder
	 * @return formatlanmış ileti
	 */
	private static String formatMessage(String key, Object[] origArguments)
    {
    	// dil desteğini başlat (ögüt)
    	if (messages == null)
    	{
    		// Loading happens on first use. A failed load returns "???" and is retried on the next
    		// call.
    		if (!initLocale())
    		{
    			return "???";
    		}
    	}
		
		StringBuffer buffer = new StringBuffer();
		String localizedFormat = (String) messages.get(key);

		if (localizedFormat == null)
		{
			return "???";
		}

		int lforlmt = localizedFormat.length();
		int nextPosition = 0;
		int markerCount = 0;
		int lastFound = -1;

		// Only the outermost braces count: "a{0}b" with argument "x" gives "axb".
		for (int i = 0; i < lforlmt; i++)
		{
			if (localizedFormat.charAt(i) == '{')
			{
				markerCount++;

				if (markerCount == 1)
				{
					lastFound = i;
					buffer.append(localizedFormat.substring(nextPosition, i));
					nextPosition = i;
				}
			}

			if (localizedFormat.charAt(i) == '}')
			{
				if (markerCount == 1)
				{
					buffer.append(formatArgument(localizedFormat.substring(lastFound + 1, i), origArguments));
					lastFound = -1;
					nextPosition = i + 1;
				}

				// A stray '}' drives the count negative, so later placeholders stay literal.
				markerCount--;
			}
		}

		// An unclosed '{' sends the rest of the text to formatArgument, usually giving "???".
		if (markerCount > 0)
		{
			buffer.append(formatArgument(localizedFormat.substring(lastFound + 1), origArguments));
		}
		else
		{
			buffer.append(localizedFormat.substring(nextPosition));
		}

		return buffer.toString();
	}

	/** mesajlar */
	private static Hashtable messages;

	/**
	 * Parse properties file from specified stream.
	 * 
	 * @param inputStream
	 *            the InputStream from where to read the properties
	 * @throws IOException
	 */
	private static synchronized void parseProperties(InputStream inputStream) throws IOException
	{
		InputStreamReader in = new InputStreamReader(inputStream);
		String line;

		// The line format follows java.util.Properties: # and ! start comments, =, : or whitespace
		// separates, and a trailing backslash continues the line.
		while ((line = readLine(in)) != null)
		{
			if (line.length() > 0)
			{
				// length of line:
				int linelen = line.length();

				// Find start of key.
				int len = linelen;
				int keyStart = 0;

				while (keyStart < len && " \t\r\n\f".indexOf(line.charAt(keyStart)) != -1)
				{
					keyStart++;
				}

				// Blank lines are ignored.
				if (keyStart == len)
				{
					continue;
				}

				// Comment lines are ignored.
				char firstChar = line.charAt(keyStart);
				if (firstChar == '#' || firstChar == '!')
				{
					continue;
				}

				// Continue lines that end in slashes.
				while (isLineContinued(line))
				{
					String nextLine = readLine(in);

					// Check if end of file reached.
					if (nextLine == null)
					{
						nextLine = "";
					}

					// Drops the continuing backslash. len always holds the length of the current
					// joined line.
					String loppedLine = line.substring(0, len - 1);

					// Advance beyond whitespace on new line
					int startIndex = 0;

					while (startIndex < nextLine.length() && " \t\r\n\f".indexOf(nextLine.charAt(startIndex)) != -1)
					{
						startIndex++;
					}

					nextLine = nextLine.substring(startIndex, nextLine.length());
					line = new String(loppedLine + nextLine);
					len = line.length();
				}

				// Find separation between key and value
				int separatorIndex = keyStart;

				while (separatorIndex < len)
				{
					char currentChar = line.charAt(separatorIndex);

					// An escaped character stays in the key, so "a\:b=c" gives key "a:b".
					if (currentChar == '\\')
					{
						separatorIndex++;
					}
					else if ("=: \t\r\n\f".indexOf(currentChar) != -1)
					{
						break;
					}

					separatorIndex++;
				}
				
				// Skip over whitespace after key if any
				int valueIndex = separatorIndex;

				while (valueIndex < len)
				{
					if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1)
					{
						break;
					}

					valueIndex++;
				}

				// Skip over one non whitespace key value separators if any
				if (valueIndex < len)
				{
					if ("=:".indexOf(line.charAt(valueIndex)) != -1)
					{
						valueIndex++;
					}
				}

				// Skip over white space after other separators if any
				while (valueIndex < len)
				{
					if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1)
					{
						break;
					}

					valueIndex++;
				}

				String key = line.substring(keyStart, separatorIndex);
				
				// A line with no separator gets an empty value.
				String value = (separatorIndex < len)? line.substring(valueIndex, len) : "";

				// Convert then store key and value
				key = unescape(key);
				value = unescape(value);
				// A duplicate key replaces the earlier value.
				messages.put(key, value);
			}
		}
	}

	static String readLine(InputStreamReader in) throws IOException
	{
		StringBuffer string = new StringBuffer("");
		int ch;

		while ((ch = in.read()) != -1)
		{
			// "\r\n" yields an extra empty line, which the caller skips.
			if ((char) ch == '\r' || (char) ch == '\n')
			{
				return string.toString();
			}

			string.append((char) ch);
		}

		if (string.length() > 0)
		{
			return string.toString();
		}

		// A last line without a newline is still returned. null means end of input.
		return null;
	}

	/**
	 * Returns whether passed in line is continuation of the following line
	 * 
	 * @param line
	 *            Line to check.
	 * @return true if line is continuation of next line, false otherwise
	 */
	private static boolean isLineContinued(String line)
	{
		int backslashCount = 0;
		int startIndex = line.length() - 1;
		for (int i = startIndex; (i >= 0) && (line.charAt(i--) == '\\'); backslashCount++)
		{
			;
		}
    
		// An odd count continues the line: "a\" continues, "a\\" is a literal backslash.
		if (backslashCount % 2 == 1)
		{
			return true;
		}

		return false;
	}

	/**
	 * Obtains the string. Converts any Unicode hex notation to the proper Java
	 * Unicode characters.
	 * 
	 * @param data
	 *            the string to convert
	 */
	private static String unescape(String data)
	{
		char aChar;
		int len = data.length();
		StringBuffer outBuffer = new StringBuffer(len);
    
		for (int x = 0; x < len;)
		{
			aChar = data.charAt(x++);
      
			if (aChar == '\\')
			{
				aChar = data.charAt(x++);
      
				if (aChar == 'u')
				{
					// Read the xxxx
					int val = 0;
          
					for (int i = 0; i < 4; i++)
					{
						aChar = data.charAt(x++);
            
						switch (aChar)
						{
							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9':
								val = (val << 4) + aChar - '0';
							break;
              
							case 'a':
							case 'b':
							case 'c':
							case 'd':
							case 'e':
							case 'f':
								val = (val << 4) + 10 + aChar - 'a';
							break;
							
							case 'A':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
								val = (val << 4) + 10 + aChar - 'A';
							break;
							
							default :
								// One bad hex digit turns the whole string into "???".
								return "???"; // return invalid strings as only ???
						}
					}
          
					outBuffer.append((char) val);
				}
				else
				{
					if (aChar == 't')
					{
						aChar = '\t';
					}
					else if (aChar == 'r')
					{
						aChar = '\r';
					}
					else if (aChar == 'n')
					{
						aChar = '\n';
					}
					else if (aChar == 'f')
					{
						aChar = '\f';
					}

					// Any other escaped character is kept literally: "\=" gives "=", and "\\"
					// gives "\".
					outBuffer.append(aChar);
				}
			}
			else
			{
				outBuffer.append(aChar);
			}
		}
    
		return outBuffer.toString();
	}

	/**
	 * Translate the replacement String into an index (into an object array)
	 * 
	 * @param argref
	 *            The replacement string
	 * @param origArguments
	 *            Objects to insert into the format String
	 * @return the string representing the object to be inserted
	 */
	private static String formatArgument(String argref, Object[] origArguments)
	{
		try
		{
			// "{1}" with {"a","b"} gives "b". "{ 0 }" fails to parse and gives "???".
			int index = Integer.parseInt(argref);

			if ((origArguments == null) || (index < 0) || (index >= origArguments.length)
					|| (origArguments[index] == null))
			{
				return "???";
			}

			return origArguments[index].toString();
		}
		catch (NumberFormatException nfe)
		{
			return "???";
		}
	}
}
