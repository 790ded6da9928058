/*
 * Saves a service row using the same flow as the product form, but with "srv_" field names. Text
 * values come from the "fields" request attribute. Up to two images in "binaryfields" are stored
 * as files, and their IDs go into the row, which is then updated by id or inserted. The client is
 * redirected to a filtered forward path on success, or to a filtered error path with a message on
 * failure. Unlike the product form, the placeholder image ID is "8", and a missing category is
 * written as "0".
 */
package eltara.entity;

import com.dalritix.util.GlobalException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.SortedMap;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import eltara.util.DAO;
import eltara.util.Functions;

public class ServiceActions extends HttpServlet implements Servlet{
	
	/**
	 * Reads the fields, stores any uploaded images, then writes the service row. Each outcome ends
	 * in a redirect carrying lp and update=yes or update=no.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		DAO dao = new DAO();
        String msg = null;
        /* General Variables */
        String id2update = null;
        String custID = null; String compID = null; String catID = null;
        String name = null; String smImgID = null; String lgImgID = null; 
        String shortDesc = null; String desc = null; String keyWords = null; 
        String priority = null; String status = null; String lp = null; 
        String forwordPath = null; String errorPath = null;

        int smImgIDi = 0; int lgImgIDi = 0;
        
        // These must already be set as request attributes. When "fields" is null or empty, every
        // value stays null, and the null-image fallbacks below then apply.
        Hashtable ht = (Hashtable) req.getAttribute("fields");
        Hashtable bht = (Hashtable) req.getAttribute("binaryfields");

        if(ht != null && !ht.isEmpty()){
		//All normal "fields" recived
		 id2update = (String) ht.get("id");
	     custID = (String) ht.get("cust_id");
	     compID = (String) ht.get("comp_id");
	     catID = (String) ht.get("cat_name");
	     name = (String) ht.get("srv_name");
	     smImgID = (String) ht.get("srv_small_img_id");
	     lgImgID = (String) ht.get("srv_large_img_id");
	     shortDesc = (String) ht.get("srv_short_desc");
	     desc = (String) ht.get("srv_desc");
	     keyWords = (String) ht.get("srv_keywords");
	     priority = (String) ht.get("srv_priroty");
	     status = (String) ht.get("srv_status");
	     lp = (String) ht.get("lp");
	     // Both targets go through localTarget, so only relative paths or same-host http(s) URLs
	     // pass through unchanged.
	     forwordPath = localTarget(req, (String) ht.get("forwordPath"));
	     errorPath = localTarget(req, (String) ht.get("errorPath"));
		}

          if(msg != null && msg.trim().length() > 0){
         	res.sendRedirect(errorPath+ "?lp=" +lp+ "&update=no&msg=" +URLEncoder.encode(String.valueOf(msg), "UTF-8"));
		  }
		  
		  if(bht != null && !bht.isEmpty()){
		 //Binary "fields" recieved
		  SortedMap smBinds = (SortedMap) bht.get("srv_small_image");
		  SortedMap lgBinds = (SortedMap) bht.get("srv_large_image");
		  
		  /*Get the small image from hashtable*/
		  InputStream thumbImage = (InputStream) smBinds.get("stream");
          String thumbName = (String) smBinds.get("Name");
          String thumbContentT = (String) smBinds.get("contentType");
          String thumbTag = "image";
          String thumbDescription = "This is the thumbnail image of service \""+name+"\".";
          
          /*Get the large image from hashtable*/
           InputStream largeImage = (InputStream) lgBinds.get("stream");
           String largeName = (String) lgBinds.get("Name");
           String largeContentT = (String) lgBinds.get("contentType");
           String largeTag = "image";
           String largeDescription = "This is the large image of service \""+name+"\".";
		  
          // The image is stored only when both a content type and a file name are present. The
          // stored name drops everything up to the last backslash of a Windows-style path.
          if(thumbContentT != null && !"".equals(thumbContentT) && thumbName !=null && !"".equals(thumbName)){
           ArrayList thumbImgArrayList = new ArrayList();
           thumbImgArrayList.add(thumbImage);
           thumbImgArrayList.add(thumbName.substring(thumbName.lastIndexOf("\\")+1));
           thumbImgArrayList.add(thumbContentT);  
           thumbImgArrayList.add(thumbTag);  
           thumbImgArrayList.add(thumbDescription);  
          try{
           // An ID of null, "0" or "8" causes a new file insert. Any other ID is appended and
           // updated in place, and it is kept as the result only when the update changes at least
           // one row.
           if(smImgID != null && !"0".equals(smImgID) && !"8".equals(smImgID))
           {
            thumbImgArrayList.add(smImgID);
            if(dao.updateFile(thumbImgArrayList) > 0){
		      smImgIDi = Integer.parseInt(smImgID);
            }
           }
           else{
            smImgIDi = dao.insertFile(thumbImgArrayList);
           }
          }catch(Exception e) {
          	 GlobalException gblEx = new GlobalException(e);
             gblEx.logException();
             msg = gblEx.userFriendlyMsg();
             res.sendRedirect(errorPath+ "?lp=" +lp+ "&update=no&msg=" +URLEncoder.encode(String.valueOf(msg), "UTF-8"));
             return;
          	 }
          // A nonzero result from the insert or update replaces the submitted ID. A zero result
          // keeps it.
          smImgID = (smImgIDi != 0)?""+smImgIDi:smImgID;
          }
          
          if(largeContentT != null && !"".equals(largeContentT) && largeName !=null && !"".equals(largeName)){
           ArrayList largeImgArrayList = new ArrayList();
           largeImgArrayList.add(largeImage);
           largeImgArrayList.add(largeName.substring(largeName.lastIndexOf("\\")+1));
           largeImgArrayList.add(largeContentT);  
           largeImgArrayList.add(largeTag);  
           largeImgArrayList.add(largeDescription);  
          try{
           if(lgImgID != null && !"0".equals(lgImgID) && !"8".equals(lgImgID))
           {
            largeImgArrayList.add(lgImgID);
            if(dao.updateFile(largeImgArrayList) > 0){
		      lgImgIDi = Integer.parseInt(lgImgID);
            }
           }
           else{
            lgImgIDi = dao.insertFile(largeImgArrayList);
           }
          }catch(Exception e) {
          	 GlobalException gblEx = new GlobalException(e);
             gblEx.logException();
             msg = gblEx.userFriendlyMsg();
             res.sendRedirect(errorPath+ "?lp=" +lp+ "&update=no&msg=" +URLEncoder.encode(String.valueOf(msg), "UTF-8"));
             return;
          	}
          lgImgID = (lgImgIDi != 0)?""+lgImgIDi:lgImgID;
          }
         }
	try{
	  ArrayList serviceValues = new ArrayList();
      serviceValues.add(custID);
      // Company and category both default to "0" when null or empty.
      serviceValues.add((compID != null && !"".equals(compID))?compID:"0");
      serviceValues.add((catID != null && !"".equals(catID))?catID:"0");
      serviceValues.add(name);
      // Image IDs still null at this point are written as "8".
      serviceValues.add((smImgID == null)?"8":smImgID);
      serviceValues.add((lgImgID == null)?"8":lgImgID);
      serviceValues.add(shortDesc);
      serviceValues.add(desc);
      serviceValues.add(keyWords);
      serviceValues.add(priority);
      serviceValues.add(status);
 		// The values above match the placeholder order of both statements. An update appends id
 		// last for "where id=?".
 		if (id2update != null && id2update.trim().length() > 0){
		  serviceValues.add(id2update);
		  // In the service table, c_id receives the company ID and cat_id the category, which
		  // differs from the product table's column names.
		  dao.updatePstmt("update service set cust_id=?, c_id=?, cat_id=?, srv_name=?,"+
              " srv_thumb_img_id=?, srv_large_img_id=?, srv_short_desc=?, srv_desc=?," +
              " srv_keywords=?, srv_priorty=?, srv_status=? where id=? ", serviceValues);
		}
		else		
		{
	      String insert_Statement = "insert into service set cust_id=?, c_id=?," +
                  " cat_id=?, srv_name=?, srv_thumb_img_id=?, srv_large_img_id=?," +
                  " srv_short_desc=?, srv_desc=?, srv_keywords=?, srv_priorty=?," +
                  " srv_status=?";
	      // Finds the new row as the highest id with the same customer, company (stored in c_id)
	      // and name.
	      String rety_Statement = "select max(id) from service where cust_id=? and c_id=? and srv_name=?";
		  ArrayList sr_checkArrayList = new ArrayList();
          sr_checkArrayList.add(custID);
          sr_checkArrayList.add((compID != null && !"".equals(compID))?compID:"0");
          sr_checkArrayList.add(name);
          
          int id = dao.insertPstmt(insert_Statement,rety_Statement,serviceValues,sr_checkArrayList);
          id2update = Integer.toString(id);
          // Appends the new id, a "/" and Functions.url(name) to the forward path before
          // redirecting.
          forwordPath = forwordPath+id2update+"/"+Functions.url(name);
		}
		res.sendRedirect(forwordPath+ "?lp=" +lp+ "&update=yes");
		}
	    catch(Exception ex)
        {
	      GlobalException gblEx = new GlobalException(ex);
          gblEx.logException();
          msg = gblEx.userFriendlyMsg();
          res.sendRedirect(errorPath+ "?lp=" +lp+ "&update=no&msg=" +URLEncoder.encode(String.valueOf(msg), "UTF-8"));
        }
     }
	
	/**
	 * Returns a relative target unchanged, and an absolute http or https URL only if its host
	 * matches the server name. Every other target, or one that fails URI parsing, becomes the
	 * context root plus "/".
	 */
	private static String localTarget(HttpServletRequest req, String target)
	{
		if (target == null) return null;
		// Control whitespace is removed and backslashes are normalised first, so a target such as
		// "\\host" is caught as a leading "//".
		String t = target.replaceAll("[\\t\\n\\r]", "").trim().replace('\\', '/');
		int end = t.length();
		for (char c : new char[]{'/', '?', '#'}) {
			int i = t.indexOf(c);
			if (i >= 0 && i < end) end = i;
		}
		int colon = t.indexOf(':');
		// A colon before the first "/", "?" or "#" marks a scheme. Without one, and without a
		// leading "//", the target counts as relative.
		if (!(colon >= 0 && colon < end) && !t.startsWith("//")) return target;
		try {
			URI uri = new URI(t);
			String scheme = uri.getScheme();
			if (uri.getHost() != null && uri.getHost().equalsIgnoreCase(req.getServerName())
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
				return target;
			}
		} catch (URISyntaxException e) {
		}
		return req.getContextPath() + "/";
	}
	
	/**
	 * POST requests reuse the GET handling.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		doGet(req,res);
	}
}
