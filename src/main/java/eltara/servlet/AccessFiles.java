/*
 * Streams a stored binary from the database to the HTTP response. A request with a "template"
 * parameter goes to getTemplate, which reads the timage column of templatemaster and always sends
 * it as image/jpeg. Any other request has doGet read file_data and file_mimetype from all_files
 * and send the bytes with the stored type. Both paths look up the "id" parameter through
 * DAO.executePstmt, answer 404 when no blob is found, copy the blob in 1 KB chunks, and log
 * failures instead of rethrowing them. POST requests take the same path as GET.
 */
package eltara.servlet;

import com.dalritix.util.GlobalException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import eltara.util.DAO;

/**
 *
 * File access servlet.
 * This servlet first getting the id value from jsp or servlet page
 * and then read the database and return the output as servlet ouput
 */
public class AccessFiles extends HttpServlet implements Servlet {
  

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        DAO dao = new DAO();
        BufferedOutputStream out = null;
        String strId = request.getParameter("id");
        String cache = request.getParameter("cache");
        
        // The template check comes before the id check, so a template request with no id still
        // goes to getTemplate rather than getting the plain "image not found" text.
        if (request.getParameter("template") != null) {
            getTemplate(request, response);
            return;
        }
              
        // Without an id the text is written with the default status and content type, not as an
        // error status.
        if (strId == null) {
            out = new BufferedOutputStream(response.getOutputStream());
            out.write("image not found".getBytes());
            out.close();
        }
        
        else {
        
            String prep = "select file_data, file_mimetype from all_files where id = ? ";
            ArrayList params = new ArrayList();
            params.add(strId);
            try {
                // Each returned row is a SortedMap keyed by column name, as the lookups below read
                // it.
                ArrayList al = dao.executePstmt(prep, params);

                Blob bb = null;
                String mime = null;
                // If more than one row matches, the loop keeps the values of the last one; with no
                // rows bb stays null and the request ends with 404.
                for (Iterator it = al.iterator(); it.hasNext();) {
                    SortedMap dp = (SortedMap) it.next();
                    bb = (Blob) dp.get("file_data");
                    mime = (String) dp.get("file_mimetype");
                }
                if (bb == null) {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND, "image not found");
                    return;
                }
                // A missing or empty stored type falls back to text/plain.
                if ((mime != null) && (!"".equals(mime))) {
                    response.setContentType(mime);
                } else {
                    mime = "text/plain";
                    response.setContentType(mime);
                }
                      
                // Caching is on unless the cache parameter is "no" in any letter case; a missing
                // parameter also turns it on.
                if (!"no".equalsIgnoreCase(cache)) {
                    response.addHeader("Cache-Control", "max-age=864000");// 10 days.
                }
                   
                out = new BufferedOutputStream(response.getOutputStream());
                InputStream fis = bb.getBinaryStream();
                byte[] memory = new byte[1024];
                int bytesRead = 0;

                // read returns the number of bytes filled, from 1 to 1024, or -1 at end; only that
                // many bytes are written, so a final partial chunk is not padded.
                while ((bytesRead = fis.read(memory, 0, 1024)) != -1) {
                    out.write(memory, 0, bytesRead);
                }

            } catch (GlobalException ge) {
                // Failures are only logged; any headers or bytes already sent stay as they are.
                new GlobalException("SQL Query is not execute properlly.", ge).logException();
            } catch (IOException ioe) {
                new GlobalException("File is empty or not write in output stream.", ioe).logException();
            } catch (Exception e) {
                new GlobalException("Unknown Exception.", e).logException();
            } finally {
                // out is only set once the response stream was opened, so nothing is closed here
                // when the lookup failed or ended with 404.
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * Same flow as the all_files lookup in doGet, but against templatemaster, with a fixed
     * image/jpeg type and no Cache-Control header.
     */
    protected void getTemplate(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        DAO dao = new DAO();
        BufferedOutputStream out = null;
        String prep = "select timage from templatemaster where id = ? ";

        String strId = request.getParameter("id");

        ArrayList params = new ArrayList();

        params.add(strId);
        try {
            ArrayList al = dao.executePstmt(prep, params);

            Blob bb = null;
            for (Iterator it = al.iterator(); it.hasNext();) {
                SortedMap dp = (SortedMap) it.next();
                bb = (Blob) dp.get("timage");
            }
            if (bb == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "image not found");
                return;
            }
            response.setContentType("image/jpeg");
            out = new BufferedOutputStream(response.getOutputStream());
            InputStream fis = bb.getBinaryStream();
            byte[] memory = new byte[1024];
            int bytesRead = 0;

            while ((bytesRead = fis.read(memory, 0, 1024)) != -1) {
                out.write(memory, 0, bytesRead);
            }

        } catch (GlobalException ge) {
            new GlobalException("SQL Query is not execute properlly.", ge).logException();
        } catch (IOException ioe) {
            new GlobalException("File is empty or not write in output stream.", ioe).logException();
        } catch (Exception e) {
            new GlobalException("Unknown Exception.", e).logException();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
