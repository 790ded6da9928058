/*
 * Routes store URLs by the segments of the request URI. The first segment picks the page, and an
 * optional numeric id and product name are set as request attributes before forwarding to a JSP
 * under /store/. For the CartItem page it first applies an add, remove or update action to a Cart
 * kept in the session under "cart", then forwards to cartItem.jsp. GET and POST share
 * processRequest.
 */
package eltara.servlet;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import eltara.util.Cart;
import eltara.util.DAO;

public class ViewProducts extends HttpServlet {
    
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        DAO dao = null;
        try {
         
            HttpSession session = request.getSession(true);
            dao = new DAO();
            String pathInfoName = request.getRequestURI();
            // The URI is split on "/" with empty tokens dropped; for example
            // "/lyghtnyng/Product/42/Lamp" gives pageName Product, id "42" and name "Lamp", while
            // "/Product/Lamp" gives only the name "Lamp".
            StringTokenizer st = new StringTokenizer(pathInfoName, "/");

            String pageName = null;
            String productId = null;
            String productName = null;

            //getting page name, skipping an optional lyghtnyng prefix
            if (st.hasMoreTokens()) {
                String m = st.nextToken();
                if ("lyghtnyng".equalsIgnoreCase(m)) {
                    pageName = st.hasMoreTokens() ? st.nextToken() : null;
                } else {
                    pageName = m;
                }
            }

            //Getting product id; a non-numeric token is taken as product name
            if (st.hasMoreTokens()) {
                productId = st.nextToken();
                // parseInt is only a check here and the id stays a string; a number outside int
                // range, such as "99999999999", also counts as a name.
                try {
                    Integer.parseInt(productId);
                } catch (NumberFormatException e) {
                    productName = productId;
                    productId = null;
                }
            }

            //Getting product name from the path
            if (st.hasMoreTokens()) {
                // A third segment replaces a name taken from the second, so "/Product/Lamp/Red"
                // ends with the name "Red" and no id.
                productName = st.nextToken();
            }

            if (productId != null) {
                request.setAttribute("id", productId);
            }

            if (productName != null) {
                request.setAttribute("name", productName);
            }

            // Any other page name, including none, forwards nowhere and leaves the response empty.
            if ("Products".equals(pageName)) {

                request.getRequestDispatcher("/store/" + "products.jsp").forward(request, response);
            } //dispatching to viewProduct.jsp page
            else if ("Product".equals(pageName)) {
                request.getRequestDispatcher("/store/" + "viewProduct.jsp").forward(request, response);
            } else if ("CartItem".equals(pageName)) {
                // The three action branches test the same parameter, so at most one runs. A
                // missing or non-numeric qty still adds the product with a count of 1, and adding
                // a product already in the cart raises its count.
                if ("add".equals(request.getParameter("action")) && request.getParameter("pid") != null && request.getParameter("qty") != null) {
                    Cart cart = (Cart) session.getAttribute("cart");
                    if (cart == null) {
                        cart = new Cart();
                    }
                    cart.addProduct(request.getParameter("pid"), quantity(request.getParameter("qty"), 1));
                    // Storing the cart is needed when it was just created; for an existing cart it
                    // sets the same object again.
                    session.setAttribute("cart", cart);
                }

                //removing products from the cart in session
                if ("remove".equals(request.getParameter("action"))) {
                    // product_selected can repeat, one value per product; ids that are not in the
                    // cart are ignored.
                    String[] a = request.getParameterValues("product_selected");
                    if (a != null && session.getAttribute("cart") != null) {
                        for (int i = 0; i < a.length; i++) {
                            ((Cart) session.getAttribute("cart")).removeProduct(a[i]);
                        }
                    }
                }

                //updating product counts of the cart in session
                if ("update".equals(request.getParameter("action"))) {
                    String[] a = request.getParameterValues("product_selected");
                    if (a != null && session.getAttribute("cart") != null) {
                        for (int i = 0; i < a.length; i++) {
                            Cart cart = (Cart) session.getAttribute("cart");
                            // Each selected product reads its own qty_<id> field, e.g. qty_17 for
                            // product 17; a missing or non-numeric value sets the count to 0,
                            // which keeps the item in the cart.
                            int newProductCount = quantity(request.getParameter("qty_" + a[i]), 0);
                            cart.updateProduct(a[i], newProductCount);
                        }
                    }
                }
                
                request.getRequestDispatcher("/store/" + "cartItem.jsp").forward(request, response);
            }
        } finally {
            
            dao = null;
        }
    }
  
   
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    // a quantity field's number, or the fallback when it is missing or not a number
    private static int quantity(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public String getServletInfo() {
        return "Short description";
    } 
}
