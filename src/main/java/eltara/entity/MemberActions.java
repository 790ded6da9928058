/*
 * Servlet that saves a customer profile from data already placed in request attributes: fields
 * holds text values, binaryfields an optional uploaded image, and error a message from earlier
 * processing. An error, or a failed image save, redirects to the error path with update=no and the
 * message. Otherwise the image is inserted or updated through DAO and its id replaces user_img_id,
 * then the customer row is updated when an id is present or inserted when not. Success redirects
 * to the forward path with lp and update=yes.
 */
package eltara.entity;

import com.dalritix.util.GlobalException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.SortedMap;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import eltara.util.DAO;

public class MemberActions extends HttpServlet implements Servlet {
	protected void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		String error				=	(String) request.getAttribute("error");			
		Hashtable fields			=	(Hashtable) request.getAttribute("fields");			
		Hashtable binaryFields		=	(Hashtable) request.getAttribute("binaryfields");		
		DAO dao 					= 	new DAO();			
		String id					=	null;			
		String first_name			=	null;
		String last_name			=	null;
		String user_img_id			=	null;
		String add_one				=	null;
		String add_two				=	null;
		String city					=	null;
		String county				=	null;
		String state				=	null;
		String zip_code				=	null;
		String country				=	null;
		String phone_no1			=	null;
		String phone_no2			=	null;
		String phone_no3			=	null;
		String cell_no1				=	null;
		String cell_no2				=	null;
		String cell_no3				=	null;
		String email				=	null;
		String alternate_email		=	null;
		String deleted				=	null;
		String advertise			=	null;
		String post_product			=	null;
		String post_offered			=	null;
		String post_wanted			=	null;
		String post_blog			=	null;
		String billable				=	null;
		String forwordPath			=	null;
		String errorPath			=	null;	
		String lp					=	null;
		if(fields!=null && !fields.isEmpty()){				
				id						=	(String)fields.get("id");
				first_name				=	(String)fields.get("first_name");
				last_name				=	(String)fields.get("last_name");
				user_img_id				=	(String)fields.get("user_img_id");
				add_one					=	(String)fields.get("add_one");
				add_two					=	(String)fields.get("add_two");
				city					=	(String)fields.get("city");
				county					=	(String)fields.get("county");
				state					=	(String)fields.get("state");
				zip_code				=	(String)fields.get("zip_code");
				country					=	(String)fields.get("country");
				phone_no1				=	(String)fields.get("phone_no1");
				phone_no2				=	(String)fields.get("phone_no2");
				phone_no3				=	(String)fields.get("phone_no3");
				cell_no1				=	(String)fields.get("cell_no1");
				cell_no2				=	(String)fields.get("cell_no2");
				cell_no3				=	(String)fields.get("cell_no3");
				email					=	(String)fields.get("email");
				alternate_email			=	(String)fields.get("alternate_email");
				deleted					=	(String)fields.get("deleted");
				advertise				=	(String)fields.get("advertise");
				post_product			=	(String)fields.get("post_product");
				post_offered			=	(String)fields.get("post_offered");
				post_wanted				=	(String)fields.get("post_wanted");
				post_blog				=	(String)fields.get("post_blog");
				billable				=	(String)fields.get("billable");
				// Both redirect targets pass through ProductActions.localTarget; if fields is null
				// or empty, they and all other values stay null.
				forwordPath				=	ProductActions.localTarget(request, (String)fields.get("forwordPath"));
				errorPath				=	ProductActions.localTarget(request, (String)fields.get("errorPath"));			
				lp						=	(String)fields.get("lp");			
			}
			
		// This check runs before any upload or database work, so nothing is stored when an error
		// is set.
		if(error!=null && error.trim().length()>0){
			response.sendRedirect(errorPath+"?update=no&msg="+URLEncoder.encode(error, "UTF-8"));
			return;
		}
				
		if (binaryFields != null && !binaryFields.isEmpty()) {			
			
			// A non-empty binaryFields must hold a file_data map with stream, Name and
			// contentType; an upload lacking name or content type is skipped.
			SortedMap 	so					=	(SortedMap) binaryFields.get("file_data");
			InputStream stream				=	(InputStream) so.get("stream");
			String 	fileName				=	(String) so.get("Name");
			String fileContentType			=	(String) so.get("contentType");
			String fileType					= 	"image";
			String fileDescription			=	"This the image of "+first_name+" "+last_name;
			int iImage						=	0;			
			if(fileContentType!=null && !"".equals(fileContentType) && fileName!=null && !"".equals(fileName)){
				ArrayList al					= 	new ArrayList();
			
				al.add(stream);				
				// The list goes to insertFile or updateFile in this order: stream, the file name
				// cut after its last backslash, content type, the fixed type "image" and a
				// description built from the names.
				al.add(fileName.substring(fileName.lastIndexOf("\\")+1));				
				al.add(fileContentType);			
				al.add(fileType);			
				al.add(fileDescription);
				try{
					
					// A null, "0" or "5" image id gets a new file row; any other id is appended to
					// the list and that row is updated.
					if(user_img_id==null || "0".equals(user_img_id) || "5".equals(user_img_id)){
						iImage	=	dao.insertFile(al);
					}else{				
					
						al.add(user_img_id);				
						if(dao.updateFile(al)>0) iImage=	Integer.parseInt(user_img_id);
					}			
				}catch(GlobalException	ge){
					ge.logException();
					String errorMessage = ge.userFriendlyMsg();
					response.sendRedirect(errorPath+"?update=no&msg="+URLEncoder.encode(String.valueOf(errorMessage), "UTF-8"));
					return;
				}
				// iImage stays 0 when the update touches no rows, so the old id is kept; an insert
				// returning 42 sets user_img_id to "42".
				user_img_id				=	iImage==0?user_img_id:iImage+"";		
				
			}					
		}
		
		try{
				String 		query 			= 	"";
				ArrayList	cpAl 			= 	new ArrayList();
				cpAl.add(first_name);
				cpAl.add(last_name);					
				// Values follow the order of the SQL placeholders below, 25 columns from
				// first_name to billable; a null image id is stored as "5".
				cpAl.add(user_img_id==null?"5":user_img_id);			
				cpAl.add(add_one);
				cpAl.add(add_two);					
				cpAl.add(city);				
				cpAl.add(county);					
				cpAl.add(state);					
				cpAl.add(zip_code);					
				cpAl.add(country);				
				cpAl.add(phone_no1);					
				cpAl.add(phone_no2);					
				cpAl.add(phone_no3);					
				cpAl.add(cell_no1);					
				cpAl.add(cell_no2);					
				cpAl.add(cell_no3);					
				cpAl.add(email);					
				cpAl.add(alternate_email);					
				cpAl.add(deleted);					
				cpAl.add(advertise);					
				cpAl.add(post_product);					
				cpAl.add(post_offered);					
				cpAl.add(post_wanted);					
				cpAl.add(post_blog);					
				cpAl.add(billable);
				// The id fills the final where id=? of the update; the insert has only the 25
				// placeholders, so it is left out there.
				if(id!=null && id.trim().length()>0)
			         cpAl.add(id);	
				if(id!=null && id.trim().length()>0){				

					query				=	"update customer set first_name=?, last_name=?, user_img_id=?, add_one=?, add_two=?, city=?, county=?, state=?, zip_code=?, country=?, phone_no1=?, phone_no2=?, phone_no3=?, cell_no1=?, cell_no2=?, cell_no3=?, email=?, alternate_email=?, deleted=?, advertise=?, post_product=?, post_offered=?, post_wanted=?, post_blog=?, billable=? where id=? ";
					dao.updatePstmt(query, cpAl);
				}					
				else	{
					ArrayList idQueryParams		=	new ArrayList();
					idQueryParams.add(first_name);						
					query =	"insert into customer set first_name=?, last_name=?, user_img_id=?, add_one=?, add_two=?, city=?, county=?, state=?, zip_code=?, country=?, phone_no1=?, phone_no2=?, phone_no3=?, cell_no1=?, cell_no2=?, cell_no3=?, email=?, alternate_email=?, deleted=?, advertise=?, post_product=?, post_offered=?, post_wanted=?, post_blog=?, billable=?, signup_date=now()";
					// The id query takes only first_name as its parameter; the returned id, e.g.
					// 17, extends forwordPath with 17/first_last.
					id=	dao.insertPstmt(query, "select max(id) from customer where first_name=? and id=last_insert_id()",cpAl,idQueryParams)+"";
					forwordPath +=	id+"/"+first_name+"_"+last_name;
				}	
				response.sendRedirect(forwordPath+"?lp="+lp+"&update=yes");
			}catch(Exception	ge){
				GlobalException	gbe	=	new GlobalException(ge);
				gbe.logException();
				String errorMessage = gbe.userFriendlyMsg();
				response.sendRedirect(errorPath+"?update=no&msg="+URLEncoder.encode(String.valueOf(errorMessage), "UTF-8"));
			}
	}	
	protected void doPost(HttpServletRequest request, HttpServletResponse response)	throws ServletException, IOException {
		// POST requests get the same handling as GET.
		doGet(request,response);
	}
}
