/*
 * Servlet filter that lets a request through only when the session holds a non-empty userID
 * attribute. Otherwise it stores the requested URI in the session as referPage and redirects to
 * login.jsp under the context path, without calling the rest of the chain.
 */
package com.dalritix.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ChkLoginFilter implements Filter  {
    private FilterConfig filterConfig = null;
    
    public void init(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }
    
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        
            HttpServletRequest httpRequest = null;
            try{
                
                httpRequest = (HttpServletRequest)request;
                HttpServletResponse httpResponse = (HttpServletResponse)response;
                
                // getSession() with no argument creates a session when none exists, so the
                // referPage attribute always has a session to land in.
                HttpSession session =  httpRequest.getSession();
                
                String useridStr = (String)session.getAttribute("userID");
                // The literal text "null" also counts as logged out, so a userID stored as that
                // string is treated the same as a missing one.
                if(useridStr == null || "null".equals(useridStr) || "".equals(useridStr))
                {
                	session.setAttribute("referPage", httpRequest.getRequestURI());
                	httpResponse.sendRedirect(httpRequest.getContextPath()+"/login.jsp");
                }
                else
                	chain.doFilter(httpRequest, httpResponse);
                
                
            }catch(Throwable e){
                /*
                 * prints any throwable, then hands it on to the container's error handling */
                e.printStackTrace();
                throw e;
            }
    }
        
        public void destroy() {}
}
