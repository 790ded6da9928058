/*
 * Saves a product row from a request whose form values and uploads are already stored as request
 * attributes. Text values come from the "fields" table. Up to two images from "binaryfields" are
 * stored through the DAO's file calls, and the IDs they return feed the product row. The row is
 * then updated when an id is supplied and inserted otherwise. The client is redirected to a
 * forward path on success, or to an error path with a message on failure. Both paths first pass
 * through localTarget.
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

public class ProductActions extends HttpServlet implements Servlet{
	
	/**
	 * Handles the request in three phases: read the fields, store the images, then write the
	 * product. Each phase ends in one redirect. Every failure redirects to errorPath with lp,
	 * update=no and the URL-encoded message, and it returns without touching the product row.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		DAO dao = new DAO();
        String msg = null;
        /* General Variables */
        String id2update = null;
        String custID = null; String compID = null; String catID = null;
        String name = null; String smImgID = null; String lgImgID = null; 
        String stockNum = null; String smImgIDs = null; String shortDesc = null; String desc = null; 
        String keyWords = null; String realPr = null; String offeredPr = null; String priority = null;
        String status = null; String lp = null; String forwordPath = null; String errorPath = null;

        int smImgIDi = 0; int lgImg_ID = 0;
        
        InputStream thumbImage = null; InputStream largeImage = null; 

        // These are request attributes, not parameters, so they must be set on the request before
        // this servlet runs. If "fields" is null or empty, every value below stays null.
        Hashtable ht = (Hashtable) req.getAttribute("fields");
        Hashtable bht = (Hashtable) req.getAttribute("binaryfields");

        if(ht != null && !ht.isEmpty()){
		//All normal "fields" recived
		 id2update = (String) ht.get("id");
	     custID = (String) ht.get("cust_id");
	     compID = (String) ht.get("comp_id");
	     catID = (String) ht.get("cat_name");
	     name = (String) ht.get("prod_name");
	     stockNum = (String) ht.get("prod_stock_num");
	     smImgID = (String) ht.get("prod_small_img_id");
	     lgImgID = (String) ht.get("prod_large_img_id");
	     smImgIDs = (String) ht.get("prod_img_ids");
	     shortDesc = (String) ht.get("prod_short_desc");
	     desc = (String) ht.get("prod_desc");
	     keyWords = (String) ht.get("prod_keywords");
	     realPr = (String) ht.get("prod_real_price");
	     offeredPr = (String) ht.get("prod_offered_price");
	     priority = (String) ht.get("prod_priroty");
	     status = (String) ht.get("prod_status");
	     lp = (String) ht.get("lp");
	     // Both redirect targets are filtered, so a posted target can only point inside this
	     // application or at this same server.
	     forwordPath = localTarget(req, (String) ht.get("forwordPath"));
	     errorPath = localTarget(req, (String) ht.get("errorPath"));
		}
		if(bht != null && !bht.isEmpty()){
		 //Binary "fields" recieved
		  SortedMap smBinds = (SortedMap) bht.get("prod_small_image");
		  SortedMap lgBinds = (SortedMap) bht.get("prod_large_image");
		  
		  /*Get the small image from hashtable*/
		  thumbImage = (InputStream) smBinds.get("stream");
          String thumbName = (String) smBinds.get("Name");
          String thumbContentT = (String) smBinds.get("contentType");
          String thumbTag = "image";
          String thumbDescription = "This is the thumbnail image of product \""+name+"\".";
          
          /*Get the large image from hashtable*/
          largeImage = (InputStream) lgBinds.get("stream");
          String largeName = (String) lgBinds.get("Name");
          String largeContentT = (String) lgBinds.get("contentType");
          String largeTag = "image";
          String largeDescription = "This is the large image of product \""+name+"\".";
		  
          // An image is stored only when both its content type and its file name are non-empty, so
          // an empty upload slot leaves the existing image ID untouched.
          if(thumbContentT != null && !"".equals(thumbContentT) && thumbName !=null && !"".equals(thumbName)){
          ArrayList thumbImgArrayList = new ArrayList();
          thumbImgArrayList.add(thumbImage);
          // Keeps only the part after the last backslash, so a Windows-style client path such as
          // "C:\pics\a.jpg" is stored as "a.jpg".
          thumbImgArrayList.add(thumbName.substring(thumbName.lastIndexOf("\\")+1));
          thumbImgArrayList.add(thumbContentT);  
          thumbImgArrayList.add(thumbTag);  
          thumbImgArrayList.add(thumbDescription);  
          try{
           // An ID of null, "0" or "7" is treated as having no image of its own, so a new file is
           // inserted. Any other ID is appended as a sixth list element and that file is updated
           // in place.
           if(smImgID != null && !"0".equals(smImgID) && !"7".equals(smImgID))
           {
            thumbImgArrayList.add(smImgID);
            // smImgIDi is set only when the update reports at least one changed row. Otherwise it
            // stays 0 and smImgID keeps the submitted value.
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
          // Replaces the submitted ID with the inserted or confirmed one. Example: an insert
          // returning 15 makes smImgID "15", while a 0 result leaves it unchanged.
          smImgID = (smImgIDi != 0)?""+smImgIDi:smImgID;
          }
          
          if(largeContentT != null && !"".equals(largeContentT) && largeName != null && !"".equals(largeName)){
           ArrayList largeImgArrayList = new ArrayList();
           largeImgArrayList.add(largeImage);
           largeImgArrayList.add(largeName.substring(largeName.lastIndexOf("\\")+1));
           largeImgArrayList.add(largeContentT);
           largeImgArrayList.add(largeTag);  
           largeImgArrayList.add(largeDescription);  
          try{
           if(lgImgID != null && !"0".equals(lgImgID) && !"7".equals(lgImgID))
           {
            largeImgArrayList.add(lgImgID);
            if(dao.updateFile(largeImgArrayList) > 0){
		      lgImg_ID = Integer.parseInt(lgImgID);
            }
           }
           else{
            lgImg_ID = dao.insertFile(largeImgArrayList);
           }
          }catch(Exception e) {
          	 GlobalException gblEx = new GlobalException(e);
             gblEx.logException();
             msg = gblEx.userFriendlyMsg();
             res.sendRedirect(errorPath+ "?lp=" +lp+ "&update=no&msg=" +URLEncoder.encode(String.valueOf(msg), "UTF-8"));
             return;
          	 }
          lgImgID = (lgImg_ID != 0)?""+lgImg_ID:lgImgID;
         }
        }

          if(msg != null && msg.trim().length() > 0){
         	res.sendRedirect(errorPath+ "?lp=" +lp+ "&update=no&msg=" +URLEncoder.encode(String.valueOf(msg), "UTF-8"));
		  }
	try{
	  ArrayList productValues = new ArrayList();
      productValues.add(custID);
	  // A missing or empty company ID is written as "0".
	  productValues.add((compID != null && !"".equals(compID))?compID:"0");
	  productValues.add(catID);
      productValues.add(name);
      productValues.add(stockNum);
      // Image IDs that are still null, because there were no fields and no uploads, fall back to
      // "7".
      productValues.add((smImgID == null)?"7":smImgID);
      productValues.add((lgImgID == null)?"7":lgImgID);
      productValues.add(smImgIDs);
      productValues.add(shortDesc);
      productValues.add(desc);
      productValues.add(keyWords);
      // Prices that are null, empty, or the literal text "null" in any case are written as "0".
      productValues.add((realPr != null && !"null".equalsIgnoreCase(realPr)
      && !"".equalsIgnoreCase(realPr))?realPr:"0");
      productValues.add((offeredPr != null && !"null".equalsIgnoreCase(offeredPr) 
      && !"".equalsIgnoreCase(offeredPr))?offeredPr:"0");
      productValues.add(priority);
      productValues.add(status);
 		// The values above follow the placeholder order of both statements. For an update, id is
 		// appended last to fill "where id=?".
 		if (id2update != null && id2update.trim().length() > 0){
		productValues.add(id2update);
		dao.updatePstmt("update product set cust_id=?, comp_id=?, c_id=?, pro_name=?,"+
              " pro_stock_num=?,  pro_thumb_img_id=?, pro_large_img_id=?, pro_img_ids=?, pro_short_desc=?," +
              " pro_desc=?, pro_keywords=?, pro_real_price=?, pro_offered_price=?, pro_priorty=?," +
              " pro_status=? where id=? ", productValues);
		}
		else		
		{
	    String insert_Statement = "insert into product set cust_id=?, comp_id=?, c_id=?," +
             " pro_name=?, pro_stock_num=?, pro_thumb_img_id=?, pro_large_img_id=?, pro_img_ids=?," +
             " pro_short_desc=?, pro_desc=?, pro_keywords=?, pro_real_price=?, pro_offered_price=?," +
             " pro_priorty=?, pro_status=?";
	    // After the insert, this query picks the highest id with the same customer, company and
	    // name. It is used to learn the new row's id.
	    String rety_Statement = "select max(id) from product where cust_id=? and comp_id=? and pro_name=?";
		ArrayList pr_checkArrayList = new ArrayList();
        pr_checkArrayList.add(custID);
        pr_checkArrayList.add((compID != null && !"".equals(compID))?compID:"0");
        pr_checkArrayList.add(name);
          
          int id = dao.insertPstmt(insert_Statement,rety_Statement,productValues,pr_checkArrayList);
          id2update = Integer.toString(id);
          // Builds the success path from the new id and the name, for example "/p/" with id 42
          // becomes "/p/42/" followed by Functions.url(name).
          forwordPath = forwordPath+id2update+"/"+Functions.url(name);
		}
		res.sendRedirect(forwordPath+ "?lp=" +lp+ "&update=yes");
     }catch(Exception ex){
	  GlobalException gblEx = new GlobalException(ex);
      gblEx.logException();
      msg = gblEx.userFriendlyMsg();
      res.sendRedirect(errorPath+ "?lp=" +lp+ "&update=no&msg=" +URLEncoder.encode(String.valueOf(msg), "UTF-8"));
      }
   }
	
	/**
	 * Filters a redirect target. Relative paths are returned unchanged, and so are absolute http
	 * or https URLs whose host equals the request's server name. Anything else, including an
	 * unparsable URI, becomes the context root plus "/". Null stays null.
	 */
	static String localTarget(HttpServletRequest req, String target)
	{
		if (target == null) return null;
		// Tabs and line breaks are removed and backslashes become slashes before checking, so
		// these characters cannot hide a scheme or a leading "//".
		String t = target.replaceAll("[\\t\\n\\r]", "").trim().replace('\\', '/');
		int end = t.length();
		// end marks where the first path, query or fragment character appears. A colon before end
		// means the target has a scheme.
		for (char c : new char[]{'/', '?', '#'}) {
			int i = t.indexOf(c);
			if (i >= 0 && i < end) end = i;
		}
		int colon = t.indexOf(':');
		// Example: "item/5" has no colon before its first "/", so it is returned as given.
		// "javascript:x" has a colon at 10 and goes on to be parsed.
		if (!(colon >= 0 && colon < end) && !t.startsWith("//")) return target;
		try {
			URI uri = new URI(t);
			String scheme = uri.getScheme();
			// A scheme-relative "//host/x" has a null scheme, so it fails this test even when the
			// host matches.
			if (uri.getHost() != null && uri.getHost().equalsIgnoreCase(req.getServerName())
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
				return target;
			}
		} catch (URISyntaxException e) {
		}
		return req.getContextPath() + "/";
	}
	
	/**
	 * POST is handled exactly like GET.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		doGet(req,res);
	}
}
