/*
 * Holds a shopping cart as a list of product ids with counts, searched linearly by id. addProduct
 * keeps at most one entry per id by adding the new count onto an existing entry. updateProduct and
 * removeProduct act only on an entry that is already there and ignore unknown ids.
 */
package eltara.util;

import java.util.ArrayList;

public class Cart {

    class CartItem {

        int count;
        String productid;

        public void setItem(String productid) {
            this.productid = productid;
        }

        public String getItem() {
            return productid;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
    /**
     * Raw list of CartItem; getProductList returns this same list, so callers see and change the
     * live cart.
     */
    ArrayList list = new ArrayList();

    /**
     * Expects an element of getProductList and returns its product id; any other object fails the
     * cast.
     */
    public String getProduct(Object object) {
        return ((CartItem) object).getItem();
    }

    public int getCount(String pid) {
        // A product that is not in the cart reports a count of 1, not 0.
        int count = 1;
        CartItem cartItem = new CartItem();
        list = getProductList();
        for (int i = 0; i < list.size(); i++) {
            cartItem = (CartItem) list.get(i);
            if (cartItem.getItem().equals(pid)) {
                return cartItem.getCount();
            }
        }
        return count;
    }

    public void addProduct(String pid, int count) {
        boolean flag = false;
        list = getProductList();
        for (int i = 0; i < list.size(); i++) {
            if (((CartItem) list.get(i)).getItem().equals(pid)) {
                flag = true;
                break;
            }
        }
         
        if (!flag) {
            CartItem cartItem = new CartItem();
            cartItem.setItem(pid);
            cartItem.setCount(count);
            list.add(cartItem);
        } else {
            // For an existing entry the counts add up, e.g. 2 already in the cart plus an add of 3
            // gives 5.
            updateProduct(pid, count + getCount(pid));
        }
    }

    public void removeProduct(String pid) {

        for (int i = 0; i < list.size(); i++) {
            if (((CartItem) list.get(i)).getItem().equals(pid)) {
                list.remove(i);
                break;
            }
        }
    }

    public void updateProduct(String pid, int newCount) {
        for (int i = 0; i < list.size(); i++) {
            if (((CartItem) list.get(i)).getItem().equals(pid)) {
                // The entry is replaced by a new CartItem at the same index, so the order of items
                // stays the same.
                CartItem cartItem = new CartItem();
                cartItem.setItem(pid);
                cartItem.setCount(newCount);
                list.set(i, cartItem);
                break;
            }
        }
    }

    //Get the item list which is available in the cart
    public ArrayList getProductList() {
        return list;
    }
}
