/*
 * Pulls a redirect URL out of a WML page. getWmlRedirectURL checks the HTTP response, then
 * parseGameRedirectUrl takes the href of an onenterforward event from the body text. Both return
 * an empty string, not null, when nothing usable is found.
 */
package com.brivovia.payment.lib.network;

import com.brivovia.payment.lib.logger.Logs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class WmlUtil {
	private static final String HTTP_CONTENT_TYPE = "Content-Type";
	private static final String WML_CONTENT_TYPE = "text/vnd.wap.wml";
	public static String getWmlRedirectURL(String result, HttpResponse httpResponse, String url) {
		// Only a 200 response whose Content-Type contains the WML type is parsed; any other
		// response yields "".
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			Header contentType = httpResponse.getFirstHeader(HTTP_CONTENT_TYPE);
			if (contentType != null ) {
				String value = contentType.getValue();
				if (value.indexOf(WML_CONTENT_TYPE) > -1) {
					Logs.d("getWmlRedirectURL", "wml content type");
					String deType = parseGameRedirectUrl(result);
					Logs.d("getWmlRedirectURL", "wml redirect url:" + deType);
					return deType;
				}
			}
		}
		return "";
	}
	
	public static String parseGameRedirectUrl(String data) {
		// 获取WML内容中的URL
		String redirectURL = "";
		// The onevent tag must be followed by exactly CRLF and then the go tag; (.*) is greedy but
		// cannot cross a line, so the last "></go></onevent> on that line ends the URL.
		Pattern param = Pattern.compile("<onevent\\stype=\\\"onenterforward\\\">\r\n"
				+ "<go\\shref=\\\"(.*)\\\"><\\/go><\\/onevent>");
		Matcher matcher = param.matcher(data);
		if (matcher.find()) {
			if (matcher.groupCount() >= 1) {
				redirectURL = matcher.group(1);
				// Undoes the XML escaping of query separators, so "a?x=1&amp;y=2" becomes
				// "a?x=1&y=2".
				redirectURL = redirectURL.replace("&amp;", "&");
			}
		}
		
		// This check also covers the no-match case, since "" has neither scheme; relative links
		// and links with other schemes also give "".
		if (!redirectURL.startsWith("http://") && !redirectURL.startsWith("https://")) {
			return "";
		}
		return redirectURL;
	}
}
