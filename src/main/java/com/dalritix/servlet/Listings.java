/*
 * Front servlet for both GET and POST that turns the request path into a JSP forward. The path is
 * split on slashes, and a leading lyghtnyng segment is skipped. The next segments become a module,
 * a page and an id or name. Each segment used to build the target is first checked by
 * isDispatchable, and a rejected one gets a 404.
 */
package com.dalritix.servlet;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Listings extends HttpServlet {
	protected void processRequest(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		try {
				String uri = request.getRequestURI();
				StringTokenizer st = new StringTokenizer(uri, "/");
				String modulename = null;
				String firstpathvar = null;
				String id = null, name = null;
				if (st.hasMoreTokens())
				{
					String emp=st.nextToken();
					if ("lyghtnyng".equalsIgnoreCase(emp))
					{
					modulename = st.hasMoreTokens() ? st.nextToken() : null;  // skip the context path segment
					}else
				modulename = emp;
				}
				if (st.hasMoreTokens())
					firstpathvar = st.nextToken();
				// The third segment is an id only if Integer.parseInt accepts it, so
				// /lyghtnyng/shop/item/42/blue gives id 42 and name blue and forwards to
				// /shop/item.jsp. With /shop/item/red the name is red, and 9999999999 overflows
				// int and also becomes the name. A fourth segment then overwrites that name.
				if (st.hasMoreTokens())
				{
					id = st.nextToken();
					try{
						Integer.parseInt(id);
					}catch(Exception e)
					{
						name= id;
						id=null;
					}
				}
				if (st.hasMoreTokens())
					name = st.nextToken();

				if(firstpathvar != null && (id != null || name != null))
				{
					if (!isDispatchable(modulename.toLowerCase()) || !isDispatchable(firstpathvar))
					{
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
						return;
					}
					if(id != null)
						request.setAttribute("id",id);
					if(name != null)
						request.setAttribute("name",name);
					request.getRequestDispatcher("/" +modulename.toLowerCase()+ "/" +firstpathvar+ ".jsp").forward(request, response);
					
				}else
				{
				// Without an id or name the page segment is ignored, so /lyghtnyng/shop/item
				// forwards to /shop/index.jsp.
				if (modulename == null || !isDispatchable(modulename.toLowerCase()))
				{
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				request.getRequestDispatcher("/" +modulename.toLowerCase()+ "/index.jsp").forward(request, response);
				}
		} catch (Exception e) {
			System.out.print(e);
			throw new ServletException(e);
		}
	}
	
	/**
	 * Cuts any ;parameter suffix and URL-decodes before testing, so an encoded slash or dot pair
	 * is caught. A malformed percent escape makes decode throw, and the method returns false.
	 */
	private static boolean isDispatchable(String segment) {
		String part = segment;
		int semi = part.indexOf(';');
		if (semi >= 0)
			part = part.substring(0, semi);
		try {
			part = URLDecoder.decode(part, "UTF-8");
		} catch (Exception e) {
			return false;
		}
		return !(part.length() == 0 || part.indexOf('/') >= 0 || part.indexOf('\\') >= 0
				|| ".".equals(part) || "..".equals(part)
				|| "WEB-INF".equalsIgnoreCase(part) || "META-INF".equalsIgnoreCase(part));
	}
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		processRequest(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		processRequest(request, response);
	}
}
