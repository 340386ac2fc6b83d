/*
 * Reads a string-resource style XML file into a map from each string element's name attribute to
 * its text. A pull parser is stepped event by event until the end of the document. Only start tags
 * named string are used, and all other events are skipped.
 */
package com.garlenex.fourSecure.utils.localization

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class LocalizationFileParser {
  companion object {
    private const val TAG = "LocalizationFileParser"

    @JvmStatic
    @Throws(IOException::class, XmlPullParserException::class)
    fun parse(file: File): Map<String, String> {
      val inputStream: InputStream = FileInputStream(file)
      try {
      // LinkedHashMap keeps entries in document order. A repeated name replaces the earlier text
      // but keeps its first position.
      val keyStringMap: MutableMap<String, String> = LinkedHashMap()

      //Select the parser factory
      val parserFactory = XmlPullParserFactory.newInstance()
      val parser = parserFactory.newPullParser()
      // A null encoding lets the parser detect the encoding from the input.
      parser.setInput(inputStream, null)

      var eventType = parser.eventType
      while (eventType != XmlPullParser.END_DOCUMENT) {
        val name: String
        when (eventType) {
          XmlPullParser.START_TAG -> {
            name = parser.name
            if (name == "string") {
              val key = parser.getAttributeValue(null, "name")
              // nextText throws if the element holds nested tags. It leaves the parser on the
              // string's END_TAG, so the next call to next moves past it.
              val message = parser.nextText()
              keyStringMap[key] = message
            }
          }
          XmlPullParser.END_TAG -> {
            name = parser.name
          }
        }
        eventType = parser.next()
      }
      return keyStringMap
      } finally {
        inputStream.close()
      }
    }
  }
}
