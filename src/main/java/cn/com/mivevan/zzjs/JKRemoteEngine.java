/*
 * Calls remote services in three styles and turns their replies into the app's data objects. Every
 * method against the service.asmx endpoint sends one SOAP string property, BSRequest, which wraps
 * an action type and an action XML fragment. The reply is a single string holding XML, and an
 * XmlPullParser walks it, reading child elements in a fixed order. getClientVersion and the clinic
 * methods call named SOAP operations and read fields by name from the returned SoapObject tree,
 * mostly through getSoapString. getHealthTips does a plain HTTP GET through connServerForResult
 * and passes the JSON to parseJsons, which fills the static title and content arrays, the only
 * state kept between calls. Each SOAP call builds its own envelope and transport, resolves its
 * server through host, and blocks until the reply arrives.
 */
package cn.com.mivevan.zzjs;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class JKRemoteEngine {
	/**
	 * Outcome of most calls. Any exception during the call or the parsing, including a malformed
	 * reply or a failed cast, becomes RESULT_CODE_NETWORK_ERROR, so that value does not prove the
	 * network itself failed. RESULT_CODE_GENERIC_ERROR marks a reply that arrived but was empty or
	 * reported failure, in the methods that check for it.
	 */
	public enum RESULT_CODE{
		RESULT_CODE_OK,
		RESULT_CODE_NETWORK_ERROR,
		RESULT_CODE_GENERIC_ERROR,
	}
	
	/**
	 * Filled by parseJsons: entry i of title and entry i of content come from the same element of
	 * the items array, and both arrays are allocated with the same length. They stay null until
	 * the first parse reaches the items array, and each later parse replaces them rather than
	 * appending.
	 */
	public  static String [] title;
	public  static String [] content;
	
	/**
	 * Maps the exact text anyType{} to an empty string and returns every other value unchanged.
	 * The SOAP readers call it on a property's toString(), the text ksoap2 produces for an element
	 * with no content. A null argument throws NullPointerException.
	 */
	private static String getSoapString(String in_str)
	{
		String str = in_str;
		// contentEquals needs an exact, case-sensitive match, so padded text such as " anyType{}"
		// passes through unchanged; getClientVersion trims only after this check.
		if(in_str.contentEquals("anyType{}"))
		{
			str = "";
		}
		return str;
	}

	// 服务器地址: 系统属性 zzjs.host.<主机名小写> 给出要连接的地址(如 127.0.0.1:8080), 没有时用代码里的主机名
	static String host(String name)
	{
		// The key uses the name lower-cased with Locale.ROOT, so it does not depend on the
		// device's default locale, and the differently capitalised spellings of the same host used
		// below share one property. When the property is absent the name is returned exactly as
		// given, not lower-cased, and it becomes the host part of each address.
		return System.getProperty("zzjs.host." + name.toLowerCase(Locale.ROOT), name);
	}

	
	//获取最新版本接口
	public static RESULT_CODE getClientVersion(ZsjsClientInfo out_info)
	{
		// Fetches the latest client version record and copies LastVersion, UpdateUrl and
		// UpdateContent into out_info. Unlike the business-service methods, it reads fields by
		// name from a SoapObject reply instead of parsing an XML string.
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		String SOAP_NAMESPACE = "http://203.0.113.10/zzjsclientinfo";
		String ADDRESS = "http://" + host("203.0.113.10") + "/zzjsclientinfo/ZsjsService.asmx";
		String METHOD_NAME_GET = "getClientVersion";
		String SOAP_ACTION_GET = SOAP_NAMESPACE + "/"+METHOD_NAME_GET;

		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		envelope.bodyOut = request;	
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// Both settings make the request smaller: the envelope writes no id/root adornment
		// attributes and no xsi:type attributes on its elements.
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		// Blocks until the server answers; any transport failure, SOAP fault or parse failure
		// throws and lands in the catch below.
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		// requestDump and responseDump are filled only because debug was set to true before the
		// call.
		Log.d("getClientVersion require", androidHttpTransport.requestDump);
		Log.d("getClientVersion Response", androidHttpTransport.responseDump);
		// A null response skips the copy and still returns RESULT_CODE_OK, so out_info keeps
		// whatever values the caller put in it.
		if( (envelope.getResponse()!=null))
		{
			// The reply must be a complex object. A primitive reply fails the cast with
			// ClassCastException, and the call returns RESULT_CODE_NETWORK_ERROR.
			SoapObject result = (SoapObject)envelope.getResponse();		
		    String str_version = result.getProperty("LastVersion").toString();
			String str_apkurl = result.getProperty("UpdateUrl").toString();
			String str_update = result.getProperty("UpdateContent").toString();
		    
			// Empty elements become "" first, then surrounding whitespace is removed: " 2.1 "
			// becomes "2.1", and anyType{} becomes "".
			out_info.m_str_version = getSoapString(str_version).trim();
			out_info.m_str_apkurl  = getSoapString(str_apkurl).trim();
			out_info.m_str_update  = getSoapString(str_update).trim();

	    }

	    ret = RESULT_CODE.RESULT_CODE_OK;

		} 
		catch (Exception e) {
		e.printStackTrace();
		// Every exception in the try block, not only network failures, is reported as a network
		// error here.
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;
	}
	
	
	/**
	 * Asks the business service for the first three news items of the named channel and turns each
	 * news element into a NewsGallery. The list is cleared first, so after any return it holds
	 * only items from this reply, possibly none.
	 */
	public static RESULT_CODE getHotNewsGallery(String in_channel_name, List<NewsGallery>out_list)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		out_list.clear();
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		// Action type 201 with a newsinfo fragment. For channel Sports the fragment is
		// <newsinfo><classname>Sports</classname><startNo>1</startNo><num>3</num></newsinfo>. The
		// channel name is inserted as raw text, so it must not contain XML markup characters such
		// as < or &.
		String actionType = "201";
		StringBuilder actionXmlBuilder = new StringBuilder();
		actionXmlBuilder.append("<newsinfo>");
		actionXmlBuilder.append("<classname>");
		actionXmlBuilder.append(in_channel_name);
		actionXmlBuilder.append("</classname>");
		actionXmlBuilder.append("<startNo>1</startNo>");
		actionXmlBuilder.append("<num>3</num>");
		actionXmlBuilder.append("</newsinfo>");
		StringBuilder strBulder = new StringBuilder();
		// The outer BSRequest document is sent as the text of one string property. The serializer
		// therefore escapes its angle brackets, and the service receives it as a single string,
		// not as nested SOAP elements.
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getHotNewsGallery require", androidHttpTransport.requestDump);
		Log.d("getHotNewsGallery Response", androidHttpTransport.responseDump);
		// A null response leaves ret at RESULT_CODE_OK with the list still empty; only a parsed
		// reply can yield RESULT_CODE_GENERIC_ERROR.
		if( (envelope.getResponse()!=null))
		{
			// The service returns its answer as one string holding an XML document, which is
			// parsed again here on the client.
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  
	            String str_newsgallery_id = "";
				String str_newsgallery_photourl = "";
				String str_newsgallery_title = "";
			// Walks every parse event until the end of the document. Only START_TAG does work, and
			// the record readers inside it advance the parser themselves before the loop's next()
			// call.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// Within a news element the children must appear in the order id, pic, title,
					// each holding only text. nextTag moves to the next start or end tag and fails
					// on non-whitespace text; nextText returns an element's text and leaves the
					// parser on its end tag. A different order puts values into the wrong fields,
					// and an unexpected structure throws and yields RESULT_CODE_NETWORK_ERROR.
					if (strNodeNameBegin.compareTo("news") == 0) {
						xmlPullParser.nextTag();
						str_newsgallery_id = xmlPullParser.nextText();
										
						xmlPullParser.nextTag();// pic tag
						str_newsgallery_photourl = xmlPullParser.nextText();

						xmlPullParser.nextTag();// title tag
						str_newsgallery_title = xmlPullParser.nextText();

						// With exactly these three children this lands on the closing news tag, so
						// the loop's next() continues after this record.
						xmlPullParser.nextTag();
						
						NewsGallery tmp_info = new NewsGallery(str_newsgallery_id,str_newsgallery_photourl,str_newsgallery_title);
						out_list.add(tmp_info);
					}

					break;
				// The END_TAG and CDSECT cases do nothing. next() reports CDATA content as TEXT,
				// so this loop never reaches the CDSECT case.
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			// A reply that parsed but contained no news element is GENERIC_ERROR, which separates
			// an empty channel from a failed call.
			if(out_list.size() > 0)
			{
				ret = RESULT_CODE.RESULT_CODE_OK;
			}
			else
			{
				ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
			
		}

		} 
		catch (Exception e) {
		// String.valueOf turns a null exception message into the text null before logging.
		Log.d("getHotNewsGallery Error",String.valueOf(e.getMessage()));	
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}
	
	
	/**
	 * Fetches the picture set of one news item (action 208) and yields one NewsGallery per pic
	 * element. Each entry carries only the file part of its picture address; id and title are left
	 * empty.
	 */
	public static RESULT_CODE getPictureNewsGallery(String in_newsid, List<NewsGallery>out_list)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		out_list.clear();
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		String actionType = "208";
		StringBuilder actionXmlBuilder = new StringBuilder();
		actionXmlBuilder.append("<newsinfo>");
		actionXmlBuilder.append("<newsid>");
		actionXmlBuilder.append(in_newsid);
		actionXmlBuilder.append("</newsid>");
		actionXmlBuilder.append("</newsinfo>");
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getPictureNewsGallery require", androidHttpTransport.requestDump);
		Log.d("getPictureNewsGallery Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			String str_newsgallery_id = "";
			String str_newsgallery_photourl = "";
			String str_newsgallery_title = "";
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// Inside newsinfo the parser moves to the first child and then consumes
					// consecutive pic elements. The loop stops at the first tag with another name,
					// which is the closing newsinfo tag when there are only pic children, since
					// getName also reports an end tag's name.
					if (strNodeNameBegin.compareTo("newsinfo") == 0) {
						xmlPullParser.nextTag();
										
						while (xmlPullParser.getName().compareTo("pic") == 0)
						{
							str_newsgallery_photourl = xmlPullParser.nextText();
							
							// The pic text must contain at least one &; the code keeps the second
							// &-separated part minus its first four characters. For example,
							// page?id=1&pic=a.jpg splits into page?id=1 and pic=a.jpg, and
							// substring(4) yields a.jpg. With no & the index 1 is out of bounds;
							// the exception is caught and the method returns
							// RESULT_CODE_NETWORK_ERROR, with the pictures read so far still in
							// out_list.
							String urls[]  = str_newsgallery_photourl.split("&");
							
							str_newsgallery_photourl = urls[1].substring(4); //f=67642.jpg
							
							NewsGallery tmp_info = new NewsGallery(str_newsgallery_id,str_newsgallery_photourl,str_newsgallery_title);
							out_list.add(tmp_info);
							xmlPullParser.nextTag();
						}
					}

					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			if(out_list.size() > 0)
			{
				ret = RESULT_CODE.RESULT_CODE_OK;
			}
			else
			{
				ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
			
		}

		} 
		catch (Exception e) {
		Log.d("getPictureNewsGallery Error",String.valueOf(e.getMessage()));	
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}
	
	/**
	 * Loads one news article (action 203) into out_info, reading id, title, send time and content
	 * from the newsinfo element. out_info is filled in place and not reset first, so those four
	 * fields keep the caller's values when no newsinfo element arrives.
	 */
	public static RESULT_CODE getNewsInfo(String in_newsID,NewsItemDetail out_info)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		// For news id 42 the ActionXml becomes <newsinfo><newsid>42</newsid></newsinfo>.
		String actionType = "203";
		StringBuilder actionXmlBuilder = new StringBuilder();
		StringBuilder newsIdBuilder = new StringBuilder();
		newsIdBuilder.append("<newsid>");
		newsIdBuilder.append(in_newsID);
		newsIdBuilder.append("</newsid>");
		
		actionXmlBuilder.append("<newsinfo>");
		actionXmlBuilder.append(newsIdBuilder.toString());
		actionXmlBuilder.append("</newsinfo>");
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getNewsInfo require", androidHttpTransport.requestDump);
		Log.d("getNewsInfo Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// The four children must come in the order newsid, title, sendtime, content,
					// each holding only text.
					if (strNodeNameBegin.compareTo("newsinfo") == 0) {
						xmlPullParser.nextTag();// newsid tag
						out_info.m_str_newsid = xmlPullParser.nextText();
										
						xmlPullParser.nextTag();// title tag
						out_info.m_str_newstitle = xmlPullParser.nextText();

						xmlPullParser.nextTag();// sendtime tag
						out_info.m_str_newstime = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// content tag
						out_info.m_str_content = xmlPullParser.nextText();
						
						// With exactly four children this reaches the closing newsinfo tag.
						xmlPullParser.nextTag();// end xml
					}
					// These two fields are cleared on every start tag, inside or outside newsinfo.
					// After any reply with at least one element, the memo and photo URL are
					// therefore empty strings.
					out_info.m_str_newsmemo = "";
					out_info.m_str_photourl = "";
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Any non-null reply counts as success, even one without a newsinfo element; a null
			// reply is GENERIC_ERROR.
			ret = RESULT_CODE.RESULT_CODE_OK;
		}
		else
		{
			ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
		}

		} 
		catch (Exception e) {
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	/**
	 * Lists the shops (action 501) by name only. Each StoreInfo gets the name and empty strings
	 * for the other five constructor arguments. The list is not cleared, so repeated calls append
	 * to what the caller passed in.
	 */
	public static RESULT_CODE getStoreList(List<StoreInfo> out_storelist)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		// Action 501 takes no parameters, so the empty builder sends an empty ActionXml element.
		String actionType = "501";
		StringBuilder actionXmlBuilder = new StringBuilder();
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		
	
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getStoreList require", androidHttpTransport.requestDump);
		Log.d("getStoreList Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// Only the first child of a shop is read, as the name. With a single child the
					// following nextTag lands on the closing shop tag; any further children are
					// met by the main loop as ordinary tags.
					if (strNodeNameBegin.compareTo("shop") == 0) {
						xmlPullParser.nextTag();
						String str_store_name = xmlPullParser.nextText();
										
						xmlPullParser.nextTag();

						StoreInfo tmp = new StoreInfo("", str_store_name, "", "", "", "");
						out_storelist.add(tmp);
												
					}
					
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Success is reported even when the reply is null or has no shop elements, so an empty
			// list with RESULT_CODE_OK is possible.
			ret = RESULT_CODE.RESULT_CODE_OK;
		}

		} 
		catch (Exception e) {
		Log.d("getStoreList Error",String.valueOf(e.getMessage()));
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	
		/**
		 * Loads the detail record of one shop by name (action 502). The shopname element goes
		 * directly into ActionXml, without the newsinfo wrapper used by the news actions.
		 */
		public static RESULT_CODE getStoreInfo(String in_store_name, StoreInfo out_info)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
	
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		String actionType = "502";
		StringBuilder actionXmlBuilder = new StringBuilder();
		StringBuilder storeNameBuilder = new StringBuilder();
		storeNameBuilder.append("<shopname>");
		storeNameBuilder.append(in_store_name);
		storeNameBuilder.append("</shopname>");
		
		actionXmlBuilder.append(storeNameBuilder.toString());
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getNewsInfo require", androidHttpTransport.requestDump);
		Log.d("getNewsInfo Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// The six children are read in the order shopname, shopid, address, pic, jw,
					// memo. The name already in out_info is overwritten by the one in the reply.
					if (strNodeNameBegin.compareTo("shopinfo") == 0) {
						xmlPullParser.nextTag();// shopname tag
						out_info.m_store_name = xmlPullParser.nextText();
										
						xmlPullParser.nextTag();// shopid tag
						out_info.m_store_id = xmlPullParser.nextText();

						xmlPullParser.nextTag();// address 
						out_info.m_store_address = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// pic tag
						out_info.m_store_pic = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// jw tags
						out_info.m_store_jw = xmlPullParser.nextText();

						xmlPullParser.nextTag();// memo tag
						out_info.m_store_memo = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// end xml
					}
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Any non-null reply is OK even without a shopinfo element, which leaves out_info
			// unchanged; a null reply is GENERIC_ERROR.
			ret = RESULT_CODE.RESULT_CODE_OK;
		}
		else
		{
			ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
		}

		} 
		catch (Exception e) {
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	
		/**
		 * Lists the StoreJuanInfo entries of one shop (action 506); each quan element yields one
		 * entry built from its id and pic children. Results are appended, and the list is not
		 * cleared.
		 */
		public static RESULT_CODE getStoreJuanList(String in_storeName, List<StoreJuanInfo>out_storeJuanlist)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
	
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		// For shop name S the ActionXml is <shopname>S</shopname>, with no wrapper element.
		String actionType = "506";
		StringBuilder actionXmlBuilder = new StringBuilder();
		StringBuilder bodyXmlBuilder = new StringBuilder();
		bodyXmlBuilder.append("<shopname>");
		bodyXmlBuilder.append(in_storeName);
		bodyXmlBuilder.append("</shopname>");
		
		actionXmlBuilder.append(bodyXmlBuilder.toString());
		
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getStoreJuanList require", androidHttpTransport.requestDump);
		Log.d("getStoreJuanList Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// Expects exactly id then pic inside quan; the third nextTag then lands on the
					// closing quan tag.
					if (strNodeNameBegin.compareTo("quan") == 0) {
						xmlPullParser.nextTag();// id tag
						String strStoreJuanId = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// pic tag
						String strStoreJuanPic = xmlPullParser.nextText();
					
						xmlPullParser.nextTag();// end tag

											
						StoreJuanInfo tmp = new StoreJuanInfo(strStoreJuanId,strStoreJuanPic);
						out_storeJuanlist.add(tmp);
					}
					
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			ret = RESULT_CODE.RESULT_CODE_OK;
		}

		} 
		catch (Exception e) {
		Log.d("getStoreJuanList Error",String.valueOf(e.getMessage()));
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	
	
	/**
	 * Lists the goods kinds of one shop (action 503), one StoreGoodsKindInfo per classinfo
	 * element, appended without clearing the list.
	 */
	public static RESULT_CODE getStoreGoodsKindList(String in_storeName, List<StoreGoodsKindInfo>out_goodskindlist)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		String actionType = "503";
		StringBuilder actionXmlBuilder = new StringBuilder();
		StringBuilder bodyXmlBuilder = new StringBuilder();
		bodyXmlBuilder.append("<shopname>");
		bodyXmlBuilder.append(in_storeName);
		bodyXmlBuilder.append("</shopname>");
		
		actionXmlBuilder.append(bodyXmlBuilder.toString());
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getStoreGoodsKindList require", androidHttpTransport.requestDump);
		Log.d("getStoreGoodsKindList Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// The reply gives classname before classid, while the constructor takes the id
					// first. The two are therefore read into separate variables and passed in
					// swapped order: classname Drinks with classid 7 becomes
					// StoreGoodsKindInfo("7", "Drinks").
					if (strNodeNameBegin.compareTo("classinfo") == 0) {
						xmlPullParser.nextTag();// classname tag
						String strGoodsKindName = xmlPullParser.nextText();

						xmlPullParser.nextTag();// classid tag
						String strGoodsKindId = xmlPullParser.nextText();

						xmlPullParser.nextTag();// end tag

					
						StoreGoodsKindInfo tmp = new StoreGoodsKindInfo(strGoodsKindId,strGoodsKindName);
						out_goodskindlist.add(tmp);
					}
					
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			ret = RESULT_CODE.RESULT_CODE_OK;
		}

		} 
		catch (Exception e) {
			Log.d("getStoreGoodsKindList Error",String.valueOf(e.getMessage()));
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	/**
	 * Lists the products of one goods kind (action 504), passing the kind id in a kind element.
	 * Each product element becomes a GoodsDetailInfo appended to out_goodslist, which is not
	 * cleared.
	 */
	public static RESULT_CODE getGoodsList(String in_goods_kindid, List<GoodsDetailInfo> out_goodslist)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		// For kind 3 the ActionXml is <kind>3</kind>, without a newsinfo wrapper.
		String actionType = "504";
		StringBuilder actionXmlBuilder = new StringBuilder();
		StringBuilder bodyXmlBuilder = new StringBuilder();
		bodyXmlBuilder.append("<kind>");
		bodyXmlBuilder.append(in_goods_kindid);
		bodyXmlBuilder.append("</kind>");
		
		actionXmlBuilder.append(bodyXmlBuilder.toString());
	
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getGoodsList require", androidHttpTransport.requestDump);
		Log.d("getGoodsList Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  
	            
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// The locals are declared fresh for every product, so no value carries over
					// from the previous product.
					if (strNodeNameBegin.compareTo("product") == 0) {
						
						String strGoodsId="";
						String strGoodsName="";
						String strGoodsPrice="";
						String strGoodsPic="";
						String strGoodsMemo="";
						String strGoodsKind="";	
						String strGoodsZk ="" ;
						
						
						// Seven text children are expected in this order: id, name, price, pic,
						// memo, kind, zk. The eighth nextTag then reaches the closing product tag.
						xmlPullParser.nextTag();// goods id
						strGoodsId = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// goods name
						strGoodsName = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// goods price
						strGoodsPrice = xmlPullParser.nextText();
					
						xmlPullParser.nextTag();// goods pic
						strGoodsPic =  xmlPullParser.nextText();

						xmlPullParser.nextTag();// goods memo
						strGoodsMemo = xmlPullParser.nextText();
					
						xmlPullParser.nextTag();// goods kind
						strGoodsKind = xmlPullParser.nextText();

						xmlPullParser.nextTag();// goods zk
						strGoodsZk = xmlPullParser.nextText();
					
						xmlPullParser.nextTag();// end tag

						// For kind id 1 the zk value is read but replaced by an empty string;
						// every other kind keeps it. The test uses the kind that was requested,
						// not the kind element of the product.
						if(in_goods_kindid.equals("1"))
						{
							GoodsDetailInfo tmp = new GoodsDetailInfo(strGoodsId, strGoodsName, strGoodsPrice, strGoodsPic, strGoodsMemo,
														  strGoodsKind,"");
							out_goodslist.add(tmp);
						}
						else
						{
							GoodsDetailInfo tmp = new GoodsDetailInfo(strGoodsId, strGoodsName, strGoodsPrice, strGoodsPic, strGoodsMemo,
								  strGoodsKind,strGoodsZk);
							out_goodslist.add(tmp);
						}
						
					}
					
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			ret = RESULT_CODE.RESULT_CODE_OK;
		}

		} 
		catch (Exception e) {
			Log.d("getGoodsList Error",String.valueOf(e.getMessage()));
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	
	/**
	 * Collects the news channel names (action 207) into out_channels. The builder is appended to,
	 * not cleared. The call returns RESULT_CODE_OK whenever no exception occurs, including for a
	 * null reply.
	 */
	public static RESULT_CODE getNewsChannels(StringBuilder out_channels)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		// This action sends an empty ActionXml, so the whole request is
		// <BSRequest><ActionType>207</ActionType><ActionXml></ActionXml></BSRequest>.
		String actionType = "207";
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getHotNewsListWithStartIndex require", androidHttpTransport.requestDump);
		Log.d("getHotNewsListWithStartIndex Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// A class element's first child holds the name. Two classes A and B give A,B,
					// with a trailing comma; String.split(",") drops the trailing empty entry and
					// returns A and B.
					if (strNodeNameBegin.compareTo("class") == 0) {
						xmlPullParser.nextTag();
						// channel names are collected as a comma separated list
						out_channels.append(xmlPullParser.nextText()).append(",");
						xmlPullParser.nextTag();
					}
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
		}

		} 
		catch (Exception e) {
			Log.d("getHotNewsListWithStartIndex Error",String.valueOf(e.getMessage()));
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}
	

	// 获取医院信息接口
	public static int getHospitalList(String in_districtCode, List<HospitalBriefInfo> out_list) {
		// Lists the hospitals of one area code. It returns 0 on completion or 1 when any exception
		// occurred. Unlike the RESULT_CODE methods, a null reply also returns 0, with an empty
		// list.
		int ret = 0;
		out_list.clear();// clear the incoming list
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("Android.clinic.example") + "/InvoiceService.asmx";
		String CALL_METHOD = "getHospitalList";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);//110
		


		// The area code is sent as the areaCode parameter of the getHospitalList operation, whose
		// SOAPAction is the namespace followed by /getHospitalList.
		request.addProperty("areaCode", in_districtCode);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;// used to see the data received

		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getHospitalList require", androidHttpTransport.requestDump);
			Log.d("getHospitalList Response", androidHttpTransport.responseDump);

			if ((envelope.getResponse() != null)) {
				SoapObject result = (SoapObject) envelope.getResponse();

				// Each child property of the reply is one hospital record and must itself be a
				// SoapObject. Fields are read by name, so their order inside a record does not
				// matter.
				int count = result.getPropertyCount();
				for (int idx = 0; idx < count; idx++) {
					SoapObject area_result = (SoapObject) result.getProperty(idx);
					String str_hospital_code = area_result.getProperty("hospitalCode").toString();
					String str_hospital_name = area_result.getProperty("hospitalName").toString();
					String str_hospital_intro = area_result.getProperty("hospitalIntro").toString();
					String str_hospital_address = area_result.getProperty("address").toString();
					String str_hospital_tel = area_result.getProperty("telephone").toString();
					String str_hospital_grade = area_result.getProperty("hospitalGrade").toString();
					
					// Empty elements become empty strings before logging and storage; the values
					// are not trimmed.
					str_hospital_code = getSoapString(str_hospital_code);
					str_hospital_name = getSoapString(str_hospital_name);
					str_hospital_intro = getSoapString(str_hospital_intro);
					str_hospital_address = getSoapString(str_hospital_address);
					str_hospital_tel = getSoapString(str_hospital_tel);
					str_hospital_grade = getSoapString(str_hospital_grade);
					
					
					Log.d("Hospital_code", str_hospital_code);
					Log.d("Hospital_name", str_hospital_name);
					Log.d("Hospital_intro", str_hospital_intro);
					Log.d("Hospital_address", str_hospital_address);
					Log.d("Hospital_tel", str_hospital_tel);
					

					
					HospitalBriefInfo tmp_info = new HospitalBriefInfo(str_hospital_code, str_hospital_name,str_hospital_intro,str_hospital_address,str_hospital_tel,str_hospital_grade );								
					out_list.add(tmp_info);
				}
			}
			

		} catch (Exception e) {
			Log.d("getHospitalList Error", String.valueOf(e.getMessage()));
			e.printStackTrace();
			// Items added before the failure stay in out_list, so a return of 1 can come with a
			// partly filled list.
			ret = 1;
		}

		return ret;
	}
	
	//获取科室列表
	public static int getSectionList(String in_hospitalcode, List<CodeStringPair> out_list)
	{
		// Lists the sections of one hospital as CodeStringPair(sectionCode, sectionName), with the
		// same 0/1 return and clearing rules as getHospitalList.
		int ret = 0;
		out_list.clear();// clear the incoming list
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("Android.clinic.example") + "/InvoiceService.asmx";
		String CALL_METHOD = "getSectionList";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);//110
		
		request.addProperty("hospitalCode", in_hospitalcode);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;// used to see the data received

		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getSectionList require", androidHttpTransport.requestDump);
			Log.d("getSectionList Response", androidHttpTransport.responseDump);

			if ((envelope.getResponse() != null)) {
				SoapObject result = (SoapObject) envelope.getResponse();

				int count = result.getPropertyCount();
				for (int idx = 0; idx < count; idx++) {
					SoapObject section_result = (SoapObject) result.getProperty(idx);
					String strSectioncode = getSoapString(section_result.getProperty("sectionCode").toString());
					String strSectionname = getSoapString(section_result.getProperty("sectionName").toString());
					
					Log.d("sectionCode", strSectioncode);
					Log.d("sectionName", strSectionname);
					
				
					CodeStringPair tmp_info = new CodeStringPair(strSectioncode,strSectionname);								
					out_list.add(tmp_info);
				}
			}
			

		} catch (Exception e) {
			Log.d("getSectionList Error", String.valueOf(e.getMessage()));
			e.printStackTrace();
			ret = 1;
		}

		return ret;
	}
	
	//获取医生列表
	public static int getDoctorList(String in_hospitalcode,String in_sectionCode, List<DoctorBriefInfo> out_list)
	{
		// Lists the doctors of one section in one hospital. Both codes are sent, and each record
		// supplies code, name and title.
		int ret = 0;
		out_list.clear();// clear the incoming list
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("Android.clinic.example") + "/InvoiceService.asmx";
		String CALL_METHOD = "getDoctorList";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);//110
		


		request.addProperty("hospitalCode", in_hospitalcode);
		request.addProperty("sectionCode", in_sectionCode);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;// used to see the data received

		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getDoctorList require", androidHttpTransport.requestDump);
			Log.d("getDoctorList Response", androidHttpTransport.responseDump);

			if ((envelope.getResponse() != null)) {
				SoapObject result = (SoapObject) envelope.getResponse();

				int count = result.getPropertyCount();
				for (int idx = 0; idx < count; idx++) {
					SoapObject doctor_result = (SoapObject) result.getProperty(idx);
					String strDoctorcode = getSoapString(doctor_result.getProperty("doctorCode").toString());
					String strDoctorname = getSoapString(doctor_result.getProperty("doctorName").toString());
					String strDoctorTitle = getSoapString(doctor_result.getProperty("doctorTitle").toString());
				
					
					Log.d("doctor_code", strDoctorcode);
					Log.d("doctor_name", strDoctorname);
					Log.d("doctor_title", strDoctorTitle);

										
					DoctorBriefInfo tmp_info = new DoctorBriefInfo(strDoctorcode,strDoctorname,strDoctorTitle);								
					out_list.add(tmp_info);
				}
			}
			

		} catch (Exception e) {
			Log.d("getSectionList Error", String.valueOf(e.getMessage()));
			e.printStackTrace();
			ret = 1;
		}

		return ret;

	}
	
	//获取医生出诊信息列表
	public static int getDoctorOutcallDate(String in_sectioncode, String in_doccode, List<DoctorOutcallDate> out_list)
	{
		// Lists the days a doctor holds outcalls in a section. Each record gives date, weekday,
		// day part and fee, all kept as strings.
		int ret = 0;
		out_list.clear();// clear the incoming list
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("Android.clinic.example") + "/InvoiceService.asmx";
		String CALL_METHOD = "getDoctorOutcallDate";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110


		// This operation identifies the doctor by section code and doctor code only; no hospital
		// code is sent.
		request.addProperty("sectionCode", in_sectioncode);
		request.addProperty("doctorCode", in_doccode);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;// used to see the data received

		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getDoctorOutcallDate require", androidHttpTransport.requestDump);
			Log.d("getDoctorOutcallDate Response", androidHttpTransport.responseDump);

			if ((envelope.getResponse() != null)) {
				SoapObject result = (SoapObject) envelope.getResponse();

				int count = result.getPropertyCount();
				for (int idx = 0; idx < count; idx++) {
					SoapObject outcall_result = (SoapObject) result.getProperty(idx);
					String strDate = getSoapString(outcall_result.getProperty("outcallDate").toString());
					String strWeekDay = getSoapString(outcall_result.getProperty("outcallWeekday").toString());
					String strDayPart = getSoapString(outcall_result.getProperty("outcallDaypart").toString());
					String strFee = getSoapString(outcall_result.getProperty("consultationFee").toString());
				    
					
					Log.d("strDate", strDate);
					Log.d("strWeekDay", strWeekDay);
					Log.d("strDayPart", strDayPart);
					Log.d("strFee",strFee);
										
					DoctorOutcallDate tmp_info = new DoctorOutcallDate(strDate,strWeekDay,strDayPart,strFee);								
					out_list.add(tmp_info);
				}
			}
			

		} catch (Exception e) {
			Log.d("getSectionList Error", String.valueOf(e.getMessage()));
			e.printStackTrace();
			ret = 1;
		}

		return ret;

	}

	
	// 获取医生信息接口
	public static RESULT_CODE getDoctorInfo(String in_code, DoctorDetailInfo out_info) {
		// Loads one doctor's detail by code into out_info, reading six named fields from a single
		// SoapObject reply. A null reply is RESULT_CODE_GENERIC_ERROR and leaves out_info
		// unchanged.
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("Android.clinic.example") + "/InvoiceService.asmx";
		String CALL_METHOD = "getDoctorInfo";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		request.addProperty("doctorCode", in_code);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getHealthRecord require", androidHttpTransport.requestDump);
			Log.d("getHealthRecord Response", androidHttpTransport.responseDump);
		
			if (( envelope.getResponse()!=null) ) {
				SoapObject result = (SoapObject) envelope.getResponse();		

				out_info.m_str_doctorCode = getSoapString(result.getProperty("doctorCode").toString());
				out_info.m_str_doctorName = getSoapString(result.getProperty("doctorName").toString());
				out_info.m_str_doctorSex = getSoapString(result.getProperty("doctorSex").toString());
				out_info.m_str_doctorIntro = getSoapString(result.getProperty("doctorIntro").toString());
				out_info.m_str_doctorTitle = getSoapString(result.getProperty("doctorTitle").toString());
				out_info.m_str_doctorExcel = getSoapString(result.getProperty("doctorExcel").toString());
								
				ret = RESULT_CODE.RESULT_CODE_OK;
			} else {
				
				ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return ret;
	}
	
	//提交预约信息接口
	public static String AppointRegister(String in_hospitalID,
										 String in_sectionID,
										 String in_doctorID,
										 String in_date,
										 String in_datePart,
										 String in_phone,
										 String in_patientName,
										 String in_patientID,
										 String in_patientBirthday,
										 String in_patientGender)
	{
			// Submits an appointment to the register operation. It returns "ok" when the service's
			// resultCode is 0 and the service's resultMsg when it is 1. Every other case returns
			// "error": another code, a non-numeric code, a null reply or any exception.
			String SOAP_NAMESPACE = "http://Android.clinic.example";
			String ADDRESS = "http://" + host("android.clinic.example") + "/mivevan.asmx";
			String METHOD_NAME_GET = "register";
			String SOAP_ACTION_GET = SOAP_NAMESPACE + "/" + METHOD_NAME_GET;
		
			// 调用的方法
			SoapObject 	request = new SoapObject(SOAP_NAMESPACE,
							METHOD_NAME_GET);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11); // 110
								
	
			// The order is a nested SoapObject without namespace or name. It is added as the order
			// property, so its fields are serialized as children of the order element.
			SoapObject record = new SoapObject(null,null);
			
			Log.d("hostpital_id",in_hospitalID);
			Log.d("section_id",in_sectionID);
			Log.d("doctor_id",in_doctorID);
			Log.d("date",in_date);
			Log.d("part",in_datePart);
				
			// Fields without caller input are sent as empty strings, and idCardType, userCategory,
			// userGuid and smsFlag carry fixed values.
			record.addProperty("patientName", in_patientName);
			record.addProperty("sex", in_patientGender);
			record.addProperty("birthday", in_patientBirthday);
			record.addProperty("mobilePhone", in_phone);
			record.addProperty("hospitalName", "");
			record.addProperty("hospitalCode", in_hospitalID);
			record.addProperty("doctorCode", in_doctorID);
			record.addProperty("doctorName", "");
			record.addProperty("sectionCode",in_sectionID );
			record.addProperty("sectionName", "");
			record.addProperty("outcallDate",in_date );
			record.addProperty("outcallDaypart", in_datePart);
			record.addProperty("consultationFee", "");
			record.addProperty("firstView", "");
			record.addProperty("idCardType", "身份证");
			record.addProperty("idCardNbr", in_patientID);
			record.addProperty("outcallDaypart", in_datePart);
			record.addProperty("userCategory", "健康顾问");
			record.addProperty("userGuid", "99999999-9999-9999-9999-999999999999");
			record.addProperty("smsFlag", "1");		
			
			
			request.addProperty("order", record);
		
			envelope.setAddAdornments(false);
			envelope.implicitTypes = true;
			
			envelope.bodyOut = request;
	
			// 设置是否调用的是.Net开发的接口
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ADDRESS);
			// 开启 Debug状态，把我们需要传递的消息输出
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION_GET, envelope);
	
				Log.d("AppointRegister Response", androidHttpTransport.responseDump);
	
				if (( envelope.getResponse()!=null) ) {
					SoapObject result = (SoapObject) envelope.getResponse();		
					
					String result_code = result.getProperty("resultCode").toString();
					String result_msg = result.getProperty("resultMsg").toString();	
	
					Log.d("AppointRegister Code", result_code);
					Log.d("AppointRegister Msg", result_msg);	
				
					// resultCode must be a decimal integer; otherwise parseInt throws
					// NumberFormatException, which the catch turns into the "error" result.
					int status = Integer.parseInt(result_code);
					
					if (status == 0) {				
						return "ok";
					} 
					else {
						if (status == 1) {
							return result_msg;
						}
					

					}

				} 
			
			} catch (Exception e) {
				Log.d("getSectionList Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
				
			}

			return "error";
	}
	
	/**
	 * Fetches one page of a user's consultations. Page size, page index and status are passed as
	 * strings exactly as given.
	 */
	public static RESULT_CODE getUserConsultingList(String in_usrguid,
													String in_pagesize,
													String in_pageindex,
													String in_status,
													List<HealthConsultBriefInfo> out_list) {
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;

		out_list.clear();// clear the incoming list
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("Android.clinic.example") + "/InvoiceService.asmx";
		String CALL_METHOD = "getUserConsultingList";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110

		request.addProperty("pageSize", in_pagesize);
		request.addProperty("pageIndex", in_pageindex);
		request.addProperty("userGuid", in_usrguid);
		request.addProperty("status", in_status);

		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		
		

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getHealthRecord require", androidHttpTransport.requestDump);
			Log.d("getHealthRecord Response", androidHttpTransport.responseDump);

			if ((envelope.getResponse() != null)) {
				SoapObject result = (SoapObject) envelope.getResponse();

				// Each child record yields one HealthConsultBriefInfo built from autoId, Title,
				// QueryDate and status.
				int count = result.getPropertyCount();
				for (int idx = 0; idx < count; idx++) {
					SoapObject consult_result = (SoapObject) result.getProperty(idx);
					String strAutoid = getSoapString(consult_result.getProperty("autoId").toString());
					String strTitle = getSoapString(consult_result.getProperty("Title").toString());
					String strDate= getSoapString(consult_result.getProperty("QueryDate").toString());
					// Every T in the date becomes a space, so a value shaped like
					// yyyy-MM-ddTHH:mm:ss reads yyyy-MM-dd HH:mm:ss.
					strDate = strDate.replace('T', ' ');
					String strStatus = getSoapString(consult_result.getProperty("status").toString());
										
					HealthConsultBriefInfo info = new HealthConsultBriefInfo(strAutoid,strTitle,strDate,strStatus);
					out_list.add(info);
				}

			}


			// Success does not depend on the reply: a null reply, or one without records, still
			// returns OK with the cleared, empty list.
			ret = RESULT_CODE.RESULT_CODE_OK;

		} catch (Exception e) {

			e.printStackTrace();
			ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return ret;

	}
																		


	/**
	 * Loads a single consultation by autoId, copying nine named fields into out_info; a null reply
	 * is GENERIC_ERROR.
	 */
	public static RESULT_CODE getUserConsulting(String in_autoID, HealthConsultDetailInfo out_info) {
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("Android.clinic.example") + "/InvoiceService.asmx";
		String CALL_METHOD = "getUserConsulting";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		request.addProperty("autoId", in_autoID);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getHealthRecord require", androidHttpTransport.requestDump);
			Log.d("getHealthRecord Response", androidHttpTransport.responseDump);
		
			if (( envelope.getResponse()!=null) ) {
				SoapObject result = (SoapObject) envelope.getResponse();		

				out_info.m_str_UserId = getSoapString(result.getProperty("autoId").toString());
				out_info.m_str_Content = getSoapString(result.getProperty("Content").toString());
				out_info.m_str_replay = getSoapString(result.getProperty("replay").toString());
				out_info.m_str_pid = getSoapString(result.getProperty("pid").toString());
				out_info.m_str_replayId= getSoapString(result.getProperty("replayId").toString());
				out_info.m_str_source= getSoapString(result.getProperty("source").toString());
				out_info.m_str_UserIp= getSoapString(result.getProperty("UserIp").toString());
				out_info.m_str_Email = getSoapString(result.getProperty("Email").toString());							
				out_info.m_str_UserGuid = getSoapString(result.getProperty("UserGuid").toString());

															
				ret = RESULT_CODE.RESULT_CODE_OK;
			} else {
				
				ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return ret;
	}

	
	/**
	 * Submits a new consultation with title, content and user guid. resultCode 0 stores resultMsg
	 * in out_param.m_param_1 and returns OK, while any other number or a null reply gives
	 * GENERIC_ERROR. A non-numeric code throws inside the try and gives NETWORK_ERROR.
	 */
	public static RESULT_CODE submitUserConsulting(String in_usrGuid, String in_title, String in_content,  GeneralOutParam out_param) {
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		String NAMESPACE = "http://Android.clinic.example";
		String URL = "http://" + host("android.clinic.example") + "/mivevan.asmx";
		String CALL_METHOD = "submitUserConsulting";
		String SOAPACTION = NAMESPACE + "/" + CALL_METHOD;

		// 调用的方法
		SoapObject request = new SoapObject(NAMESPACE, CALL_METHOD);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);//110

		request.addProperty("Title", in_title);
		request.addProperty("Content", in_content);	
		request.addProperty("UserGuid", in_usrGuid);
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			Log.d("getHealthRecord require", androidHttpTransport.requestDump);
			Log.d("getHealthRecord Response", androidHttpTransport.responseDump);
	
			if (( envelope.getResponse()!=null) ) {
				SoapObject result = (SoapObject) envelope.getResponse();		
				String result_code = getSoapString(result.getProperty("resultCode").toString());
				String result_msg = getSoapString(result.getProperty("resultMsg").toString());
				
				
				
				Log.d("AppointRegister Code", result_code);
				Log.d("AppointRegister Msg", result_msg);	
			
				int status = Integer.parseInt(result_code);
				
				if (status == 0) {				
					out_param.m_param_1 = result_msg;
					ret = RESULT_CODE.RESULT_CODE_OK;
				} 
				else
				{
					ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
				}
			

			} 
			else
			{
				ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return ret;
	}


	
	
	//热点消息
	public static RESULT_CODE getHealthTips(){

		// Downloads the tips list with a plain HTTP GET and stores it in the static title and
		// content arrays through parseJsons.
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		//固定格式的前段部分
		String Prefix_URL ="http://" + host("android.clinic.example") + "/client.ashx?";
		//功能ID
		String functionId="smslist";
		// The query string becomes
		// functionId=smslist&clientversion=1.0&client=&osversion=&screen=, with the last three
		// values empty. Values are joined without URL encoding.
		String Char_Link="&";
		//客户端版本 
		String clientversion = "1.0";
		//手机厂商+型号
		
		String client ="";
		//操作系统版本
		String osversion = "";
		//设备分辨率
		String screen = "";
		
		//拼接请求URL
		String strUrl = Prefix_URL+"functionId="+functionId+
				Char_Link+"clientversion="+clientversion+ 
				Char_Link+"client="+client+
				Char_Link+"osversion="+osversion+
				Char_Link+"screen="+screen;
				
		String strResult = connServerForResult(strUrl);  
		  
        // connServerForResult returns an empty string for any failure, so an empty result counts
        // as a network error. A successful reply with an empty body cannot be told apart from this
        // case and also yields NETWORK_ERROR.
        if (!strResult.equals("")) {  
            
            // A body that is not the expected JSON gives GENERIC_ERROR. The arrays then keep
            // whatever the failed parse left in them.
            if (!parseJsons(strResult)) {
            	ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
            }
        }  
        else
        {
        	ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
        }
        
        return ret;
		
	}

	public static String connServerForResult(String strUrl) {  
        // Performs one blocking GET with a new DefaultHttpClient and returns the body as a string
        // only for status 200. Any other status, a protocol error or an I/O error returns an empty
        // string.
        HttpGet httpRequest = new HttpGet(strUrl);  
        String strResult = "";  
        try {  
            // 获取HttpClient对象  
            HttpClient httpClient = new DefaultHttpClient();  
           
            // 请求HttpClient，取得HttpResponse  
            HttpResponse httpResponse = httpClient.execute(httpRequest);  
            // 请求成功  
            if (httpResponse.getStatusLine().getStatusCode() == 200) {  
                // 取得返回的字符串  
                strResult = EntityUtils.toString(httpResponse.getEntity());  
            } 
           
           
        } catch (ClientProtocolException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();
        } 
     
          
        return strResult;  
    } 
	
	
	/**
	 * Reads the items array of a JSON object shaped like {"items":[{"title":...,"content":...}]}
	 * into the static arrays and returns true, or returns false on a JSONException.
	 */
	public static boolean parseJsons(String in_strResult){
		
		  try {  
	           
	            JSONArray jsonObjs = new JSONObject(in_strResult).getJSONArray("items");    //items  为json里面的一项  
	           
	            // Both arrays are replaced as soon as the items array is found, before any element
	            // is read. A failure on a later element therefore leaves new arrays with null
	            // entries from that index on.
	            title = new String[jsonObjs.length()];  
	            content = new String[jsonObjs.length()];
	              
	            for(int i = 0; i<jsonObjs.length(); i++){  
	                JSONObject jsonObj = (JSONObject)jsonObjs.get(i);     //jsonObjs   得到items里面的内容   
	                
	                // Each title is wrapped in 【 and 】, so the title A is stored as 【A】.
	                title[i]=("【"+jsonObj.getString("title")+"】");
	                
	                // The first six characters of content are dropped, so 0123456789 becomes 6789.
	                // A content shorter than six characters throws
	                // StringIndexOutOfBoundsException, which is not a JSONException, so it escapes
	                // both this method and getHealthTips.
	                content[i]=jsonObj.getString("content").substring(6);
	            }  
	            
	           
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	            return false;
	        }     
		  return true;
	}
	
	
	
	//获取新闻列表接口
	public static RESULT_CODE getHotNewsListWithStartIndex(ChannelBriefInfo in_channel_info,List<ChannelNewsInfo>out_list)
	{
		// Fetches up to 60 items of one channel (action 209) into a single ChannelNewsInfo,
		// filtering and blanking fields by the channel's layout_mode. It appends that object to
		// out_list when the newsinfo element closes; out_list is not cleared.
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		// One item collects the news of the whole reply; it is created before the request so that
		// the result check after parsing can inspect it.
		ChannelNewsInfo item = new ChannelNewsInfo();
		String in_channelName = in_channel_info.m_channel_name;
		int layout_mode = in_channel_info.m_layout_mode;
		// m_with_news_brief must hold a decimal integer. This parseInt runs before the try, so a
		// NumberFormatException reaches the caller instead of becoming a result code.
		Integer.parseInt(in_channel_info.m_with_news_brief);
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		
		// Requests up to 60 items of the named channel. The name is inserted as raw text, so it
		// must not contain XML markup characters.
		String nType = "209";
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("<newsinfo>");
		strBuilder.append("<classname>");
		strBuilder.append(in_channelName);
		strBuilder.append("</classname>");
		strBuilder.append("<num>60</num></newsinfo>");
		StringBuilder requestBuilder = new StringBuilder();
		requestBuilder.append("<BSRequest>");
		requestBuilder.append("<ActionType>");
		requestBuilder.append(nType);
		requestBuilder.append("</ActionType>");
		requestBuilder.append("<ActionXml>");
		requestBuilder.append(strBuilder.toString());
		requestBuilder.append("</ActionXml>");
		requestBuilder.append("</BSRequest>");
		
		request.addProperty("BSRequest", requestBuilder.toString()); 
		
		envelope.bodyOut = request;

		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getHotNewsListWithStartIndex require", androidHttpTransport.requestDump);
		Log.d("getHotNewsListWithStartIndex Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			String str_channelnews_id="";
			String str_channelnews_photourl="";			            
			String str_channelnews_title="";
			String Str_channelnews_memo="";
			String str_channelnews_source="";
			String str_logo_url="";
			String str_channelnews_sendtime="";
			// isClicked stays false for every item, and the logo URL stays empty.
			boolean isBigPic=false;
			boolean isClicked = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// isBigPic is recomputed on every start tag and is true only while a topnews
					// element is being read.
					isBigPic = (strNodeNameBegin.compareTo("topnews") == 0);
					// A topnews element is read only when layout_mode is 1; in any other mode it
					// is skipped here. Every news element is read regardless of mode.
					if((strNodeNameBegin.compareTo("topnews") == 0 && layout_mode == 1)
					||  strNodeNameBegin.compareTo("news" )  == 0)
					{
						xmlPullParser.nextTag();// newsid tag
						str_channelnews_id = xmlPullParser.nextText();
										
						xmlPullParser.nextTag();// pic tag
						str_channelnews_photourl = xmlPullParser.nextText();

						xmlPullParser.nextTag();// title tag
						str_channelnews_title = xmlPullParser.nextText();

						// The fourth child is the memo text. The fifth child is read and discarded
						// only to advance the parser past it.
						xmlPullParser.nextTag();// content tag
						
						Str_channelnews_memo = xmlPullParser.nextText();
						
						// this field is skipped
						xmlPullParser.nextTag();
						xmlPullParser.nextText();
						
						// The element after the discarded one is an optional ly. When present, its
						// text is the source and the sendtime tag follows; when absent, this tag
						// is already sendtime. Either way the next nextText reads the send time.
						xmlPullParser.nextTag();// ly tag or sendtime tag
						
						if(xmlPullParser.getName().compareTo("ly") == 0)
						{
							str_channelnews_source = xmlPullParser.nextText();
							
							xmlPullParser.nextTag();// sendtime tag
							
						}
						str_channelnews_sendtime = xmlPullParser.nextText();
						
						// With no further children this reaches the closing tag of the item.
						xmlPullParser.nextTag();
						
						//自定义函数往item 里面添加新闻，参数：是否大图片，新闻id，图片url，标题，正文，图片来源，图片来源logo，发布时间
						
						if(layout_mode != 2 && layout_mode != 3)
						{
							// The memo survives only for layout modes 2 and 3, and the source only
							// for mode 3. For example, mode 2 keeps the memo and blanks the
							// source, and mode 1 blanks both.
							Str_channelnews_memo = "";
						}
						if(layout_mode != 3)
						{
							str_channelnews_source = "";
						}
						
						item.addChildNewsInfo(isBigPic, str_channelnews_id,
												  str_channelnews_photourl,str_channelnews_title,
												  Str_channelnews_memo,str_channelnews_source,
												  str_logo_url,str_channelnews_sendtime, isClicked);
					}

					break;
				case XmlPullParser.END_TAG:
					// The closing newsinfo tag completes the channel: the item is named after the
					// requested channel and added to out_list.
					String strNodeNameEnd = xmlPullParser.getName();
					if(strNodeNameEnd.compareTo("newsinfo")  == 0)
					{
						//结束一个栏目
						item.setChannelName(in_channelName);
						out_list.add(item);	
						
					}
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			// The result depends on the collected items, not on out_list: at least one item is OK,
			// none is GENERIC_ERROR. A null reply skips this check and stays OK.
			if(!item.getChildNewsInfoList().isEmpty())
			{
			
				ret = RESULT_CODE.RESULT_CODE_OK;
			}
			else
			{
				ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}

			
		}

		} 
		catch (Exception e) {
			Log.d("getHotNewsListWithStartIndex Error",String.valueOf(e.getMessage()));	
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}
	
	
	/**
	 * Sends the same action 209 request as getHotNewsListWithStartIndex but keeps only topnews
	 * elements, copying id, pic and title into out_info. With several topnews elements the last
	 * one wins.
	 */
	public static RESULT_CODE getNewsTopPicture(String in_channelName, NewsGallery out_info)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
	
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		// For channel Sports the ActionXml is
		// <newsinfo><classname>Sports</classname><num>60</num></newsinfo>.
		String actionType = "209";
		StringBuilder actionXmlBuilder = new StringBuilder();
		StringBuilder newsIdBuilder = new StringBuilder();
		newsIdBuilder.append("<classname>");
		newsIdBuilder.append(in_channelName);
		newsIdBuilder.append("</classname>");
		
		actionXmlBuilder.append("<newsinfo>");
		actionXmlBuilder.append(newsIdBuilder.toString());
		actionXmlBuilder.append("<num>60</num></newsinfo>");
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getNewsInfo require", androidHttpTransport.requestDump);
		Log.d("getNewsInfo Response", androidHttpTransport.responseDump);
		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					if (strNodeNameBegin.compareTo("topnews") == 0) {
						xmlPullParser.nextTag();// newsid tag
						out_info.m_str_newsid = xmlPullParser.nextText();
										
						xmlPullParser.nextTag();// pic tag
						out_info.m_str_newspic = xmlPullParser.nextText();

						xmlPullParser.nextTag();// title tag
						out_info.m_str_newstitle = xmlPullParser.nextText();
						
						// Moves past the title to the next tag, and the main loop continues from
						// there. m_isload is reset to false for each topnews element read.
						xmlPullParser.nextTag();
						
						out_info.m_isload = false;
					}
					
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Any non-null reply is OK even without a topnews element, which leaves out_info
			// unchanged; a null reply is GENERIC_ERROR.
			ret = RESULT_CODE.RESULT_CODE_OK;
		}
		else
		{
			ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
		}

		} 
		catch (Exception e) {
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}
	
	
	/**
	 * Lists the source logos (action 210, no parameters); each lypic element gives a NewspaperLogo
	 * from its ly and src children. Results are appended to out_list, which is not cleared.
	 */
	public static RESULT_CODE getNewspaperLogo(List<NewspaperLogo>out_list)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		String actionType = "210";
		StringBuilder actionXmlBuilder = new StringBuilder();
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append(actionType);
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append(actionXmlBuilder.toString());
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
			ADDRESS);
		// 开启 Debug状态，把我们需要传递的消息输出
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		Log.d("getNewspaperLogo require", androidHttpTransport.requestDump);
		Log.d("getNewspaperLogo Response", androidHttpTransport.responseDump);

		if( (envelope.getResponse()!=null))
		{
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            
	            int eventType = xmlPullParser.getEventType();  

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// Children are expected in the order ly, src. When there are no others, the
					// third nextTag reaches the closing lypic tag.
					if (strNodeNameBegin.compareTo("lypic") == 0) {
						xmlPullParser.nextTag();// ly tag
						String str_source = xmlPullParser.nextText();
										
						xmlPullParser.nextTag();// src tag
						String str_logo = xmlPullParser.nextText();

						xmlPullParser.nextTag();// end xml
						
						NewspaperLogo logo = new NewspaperLogo(str_source, str_logo);
						out_list.add(logo);
					}
					
					
					break;
				case XmlPullParser.END_TAG:
	
					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			ret = RESULT_CODE.RESULT_CODE_OK;
		}
		else
		{
			ret = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
		}

		} 
		catch (Exception e) {
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	
	/**
	 * Builds the channel list (action 001). For each class element in the reply it adds a
	 * ChannelBriefInfo with a layout mode and item count derived from classprop. When haschild is
	 * 1, one entry per sclass child follows.
	 */
	public static RESULT_CODE getNewsChannelsInfo(List<ChannelBriefInfo>out_channels_info)
	{
		RESULT_CODE ret = RESULT_CODE.RESULT_CODE_OK;
		out_channels_info.clear();// clear the incoming list
		
		String SOAP_NAMESPACE = "http://203.0.113.10/service.asmx";
		String ADDRESS = "http://" + host("203.0.113.10") + "/service.asmx";
		String METHOD_NAME_GET = "BusinessServiceFromJs";
		String SOAP_ACTION_GET = SOAP_NAMESPACE +"/"+ METHOD_NAME_GET;
		
		// 调用的方法
		SoapObject request = new SoapObject(SOAP_NAMESPACE, METHOD_NAME_GET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);	//110
		
		StringBuilder strBulder = new StringBuilder();
		strBulder.append("<BSRequest>");
		strBulder.append("<ActionType>");
		strBulder.append("001");
		strBulder.append("</ActionType>");
		strBulder.append("<ActionXml>");
		strBulder.append("");
		strBulder.append("</ActionXml>");
		strBulder.append("</BSRequest>");
		
		request.addProperty("BSRequest", strBulder.toString()); 
		
		
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的接口
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(ADDRESS);
		androidHttpTransport.debug = true;
		try {
		androidHttpTransport.call(SOAP_ACTION_GET, envelope);
		if( (envelope.getResponse()!=null))
		{
			// Defaults for channels whose classprop is not decoded; both are reset again for each
			// class below.
			Integer layout_mode = 1;
			int news_item_amount = 15;
			
			String str_has_news_brief = "";    //摘要
			String str_class_id = ""; 
			String str_class_name = "";    //栏目名称
			String str_class_prop = "";    //栏目属性
			String str_class_kind = "";    //栏目类型
			String str_class_url = "";     //栏目链接
			
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();		
	        String strResult = result.toString();
	        XmlPullParserFactory pullFactory;  
              
	            pullFactory = XmlPullParserFactory.newInstance();  
	            
	            XmlPullParser xmlPullParser = pullFactory.newPullParser();  
	            xmlPullParser.setInput(new StringReader(strResult));  
	            String str_parent_class_id = "";         
	            int eventType = xmlPullParser.getEventType();   
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					String strNodeNameBegin = xmlPullParser.getName();
					// An orderid element opens a group. Its text becomes the parent id of every
					// class that follows it, and the parser then expects the first class start
					// tag.
					if(strNodeNameBegin.compareTo("orderid")==0)
					{
						str_parent_class_id = xmlPullParser.nextText();
						
						xmlPullParser.nextTag();// class tag
						// Reads consecutive class elements; the loop ends at the first tag with
						// another name, and the outer loop's next() resumes from there.
						while (xmlPullParser.getName().equalsIgnoreCase("class"))
						{
							// A class without properties of its own (not kind 0) takes these
							// defaults, not the previous class's; "0" is no brief, as for a sclass.
							layout_mode = 1;
							news_item_amount = 15;
							str_has_news_brief = "0";

							// Each class must list classid, classname, newsid, classprop,
							// classkind, classurl and haschild in this order; newsid is read only
							// to advance the parser.
							xmlPullParser.nextTag();// classid tag
							str_class_id = xmlPullParser.nextText();
							
							xmlPullParser.nextTag();// classname tag
							str_class_name = xmlPullParser.nextText();
							
							xmlPullParser.nextTag();// newsid tag
							xmlPullParser.nextText();
							
							xmlPullParser.nextTag();//classprop tag
							str_class_prop = xmlPullParser.nextText();
							
							xmlPullParser.nextTag();//classkind tag
							str_class_kind = xmlPullParser.nextText();
							
							xmlPullParser.nextTag();// classurl tag
							str_class_url = xmlPullParser.nextText();
							
							xmlPullParser.nextTag();// haschild tag
							String str_class_haschild = xmlPullParser.nextText();
							
							//解析栏目属性
							if(str_class_kind.equalsIgnoreCase("0") && str_class_prop.length() > 11)
							{
								// Only kind 0 channels with a classprop of at least 12 characters
								// are decoded. Characters 0, 2, 4, 6 and 8 are single-digit flags,
								// characters 10 and 11 a two-digit item count, and the characters
								// between are not read. For 0,1,0,1,1,20 the flags are 0,1,0,1,1,
								// the brief flag is 1 and the count is 20. A non-digit in any of
								// these places throws NumberFormatException, which ends the parse
								// with RESULT_CODE_NETWORK_ERROR and keeps the channels added so
								// far.
								int head_line_pic		   = Integer.parseInt(str_class_prop.substring(0, 1)); 
								int with_news_brief        = Integer.parseInt(str_class_prop.substring(2, 3));				
								int pic_news			   = Integer.parseInt(str_class_prop.substring(4, 5));
								int source_text		       = Integer.parseInt(str_class_prop.substring(6, 7));
								int source_img		       = Integer.parseInt(str_class_prop.substring(8, 9));
		
								str_has_news_brief = str_class_prop.substring(2, 3);   //摘要 
		
								news_item_amount = Integer.parseInt(str_class_prop.substring(10, 12));  //新闻条目数
								
								// The first matching pattern sets the layout. All flags 0 gives 0,
								// only head_line_pic gives 1, only with_news_brief gives 2, and
								// with_news_brief with source_text and source_img gives 3. Any
								// combination with pic_news 1 gives 4. Anything else keeps the
								// default 1: for 1,1,0,0,0,10 no pattern matches, so the mode
								// stays 1 with 10 items.
								if(      head_line_pic      ==0 && with_news_brief  == 0 
									 &&  pic_news            ==0 && source_text           == 0
									 &&  source_img          ==0)
								{
									layout_mode = 0;
								}
								else if( head_line_pic       ==1 && with_news_brief == 0 
									   && pic_news           ==0 && source_text          == 0
									   && source_img         ==0)
								{
									layout_mode = 1;
								}
								else if( head_line_pic       ==0 && with_news_brief == 1 
										&& pic_news          ==0 && source_text           == 0
										&& source_img        ==0)
								{
									layout_mode = 2;
								}
								else if( head_line_pic       ==0 && with_news_brief == 1 
										&& pic_news          ==0 && source_text           == 1
										&& source_img        ==1)
								{
									layout_mode = 3;
								}
								else if( pic_news            ==1)
								{
									layout_mode = 4;
								}
		
							}
							// A parent entry carries the orderid text as its parent id and the
							// haschild flag as read.
							ChannelBriefInfo tmp_info = new ChannelBriefInfo(str_parent_class_id, str_class_name, layout_mode, Integer.valueOf(news_item_amount), str_class_id, str_class_kind, str_class_url, str_has_news_brief, str_class_haschild);
							out_channels_info.add(tmp_info);
							
							if(str_class_haschild.equalsIgnoreCase("1"))
							{
								xmlPullParser.nextTag();// sclass tag
								// Each sclass child repeats classid, classname, newsid, classprop,
								// classkind and classurl. Its classprop is skipped, so a
								// sub-channel takes the layout mode and item count just computed
								// for its parent class. It is stored with a fixed parent id, brief
								// flag 0 and haschild 0.
								while(xmlPullParser.getName().equalsIgnoreCase("sclass"))
									{
										xmlPullParser.nextTag();// classid tag
										str_class_id = xmlPullParser.nextText();
									
										xmlPullParser.nextTag();// classname tag
										str_class_name = xmlPullParser.nextText();
										
										xmlPullParser.nextTag();// newsid tag
										xmlPullParser.nextText();
										 
										xmlPullParser.nextTag();//classprop tag
										xmlPullParser.nextText();
										 
										xmlPullParser.nextTag();//classkind tag
										str_class_kind = xmlPullParser.nextText();
										 
										xmlPullParser.nextTag();//classurl tag
										str_class_url = xmlPullParser.nextText();
				
										ChannelBriefInfo tmp_info1 = new ChannelBriefInfo("16099", str_class_name,layout_mode,Integer.valueOf(news_item_amount),str_class_id,str_class_kind,str_class_url,"0","0");
										out_channels_info.add(tmp_info1);
										
										// The first call reaches the closing sclass tag and the
										// second the next sibling; the loop continues while that
										// sibling is another sclass.
										xmlPullParser.nextTag();// end sclass tag
										
										xmlPullParser.nextTag();// sclass tag 可能下一个还有sclass　节点
									}
							}		
							
							// For a class without sub-channels, these two calls move from the
							// closing haschild tag through the closing class tag to the following
							// tag, which the while condition tests for another class.
							xmlPullParser.nextTag();
							
							xmlPullParser.nextTag();
						}
					}
					     
						break;
						
				case XmlPullParser.END_TAG:
					

					break;
				case XmlPullParser.CDSECT:
	
					break;
				}
				eventType = xmlPullParser.next();
			}
			
		}

		} 
		catch (Exception e) {
		// Any exception, including a structural mismatch in the reply, becomes
		// RESULT_CODE_NETWORK_ERROR. A null reply returns OK with the cleared, empty list.
		Log.d("getNewsChannelsInfo Error",String.valueOf(e.getMessage()));	
		e.printStackTrace();
		ret = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		
		return ret;

	}

	
	
}
