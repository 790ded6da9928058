/*
 * Parses a multipart request with commons-fileupload and collects plain form fields and uploaded
 * files into two Hashtables, which it sets as request attributes. It then forwards to the servlet
 * named by the returnPath field, but only if that path is in the allowed list. A parse failure is
 * logged and becomes an "error" attribute; otherwise "flag" is set. GET and POST both go through
 * processRequest.
 */
package eltara.servlet;

import com.dalritix.util.GlobalException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 *
 * The servlet parses a multipart request into form fields and
 * uploaded files, stores them as request attributes and forwards
 * to the form handler given by the "returnPath" field
 * 
 */
public class BinaryRequest extends HttpServlet {

    // the servlets that read the parsed fields
    private static final List<String> RETURN_PATHS = Arrays.asList("/MemberActions", "/ProductActions", "/ServiceActions");

    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String error = null;
        Hashtable fields = new Hashtable();
        Hashtable binaryFields = new Hashtable();
        DiskFileItemFactory factory = new DiskFileItemFactory();
        ServletFileUpload upload = new ServletFileUpload(factory);
        try {
            // The double cast turns the raw list from parseRequest into a typed one without a
            // check. A repeated field name overwrites the earlier entry, so only the last value is
            // kept.
            for (FileItem item : (List<FileItem>) (List) upload.parseRequest(request)) {
                if (item.isFormField()) {
                    fields.put(item.getFieldName(), item.getString());
                    continue;
                }
                // uploaded file: keep its name, type, stream and size
                SortedMap fileData = new TreeMap();
                // Each file is described by a TreeMap with the keys Name, contentType, stream and
                // size; the stream is opened here and handed on unread.
                fileData.put("Name", item.getName());
                fileData.put("contentType", item.getContentType());
                fileData.put("stream", item.getInputStream());
                fileData.put("size", new Long(item.getSize()));
                binaryFields.put(item.getFieldName(), fileData);
            }
        } catch (Exception e) {
            GlobalException ge = new GlobalException(e);
            ge.logException();
            error = ge.userFriendlyMsg();
        }
        // An empty map is not set, so a reader sees a null attribute rather than an empty table
        // when no field or no file was sent.
        if (fields != null && fields.size() > 0) {
            request.setAttribute("fields", fields);
        }
        if (binaryFields != null && binaryFields.size() > 0) {
            request.setAttribute("binaryfields", binaryFields);
        }
        if (error != null && error.trim().length() > 0) {
            request.setAttribute("error", error);
        } else {
            request.setAttribute("flag", "sucess");
        }
        // If parsing failed before any field was read, returnPath is null and is rejected below,
        // so the 400 response carries the error text; a missing or unknown returnPath after a
        // clean parse gets a 400 with no message.
        String returnPath = (String) fields.get("returnPath");
        if (!RETURN_PATHS.contains(returnPath)) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, error);
            return;
        }
        request.getRequestDispatcher(returnPath).forward(request, response);
    }

    /** 
     * The doXXX methods are called by container with HttpServletRequest.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    public String getServletInfo() {
        return "Short description";
    }
}
