/*
 * Builds MySQL query strings for the directory and store reports, runs them through a new DAO for
 * each call, and reshapes the returned rows, a list of TreeMaps keyed by column name, into what
 * callers need. The directory listing is turned into a JavaScript array literal by
 * getStringForScriptArray. The global search runs five queries in one batch, and dirSearchListing
 * zips the five result lists into one list of pojos. The featured listing and the store product
 * search return the raw rows. User text is passed through escapeSql before it is spliced into a
 * LIKE pattern. Failures are wrapped in GlobalException, except in the featured listing, which
 * logs and returns null.
 */
package com.dalritix.dao;

import com.dalritix.model.DirGlobalSearchPojo;
import com.dalritix.model.DirectorySearchPojo;
import com.dalritix.model.StoreSearchPojo;
import com.dalritix.util.GlobalException;
import com.dalritix.util.LyghtnyngConstants;
import com.dalritix.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import eltara.util.DAO;

/**
 * 
 * Class ReportDao contains DAO methods related to all reports.
 * 
 */
public class ReportDao extends BaseDao {

	private String dbName = null;

	/**
	 * Keeps the given database name in the dbName field. No method in this class reads that field.
	 */
	public ReportDao(String dbName) {

		this.dbName = dbName;
	}

	/**
	 * Escapes a value for use inside a single-quoted SQL string literal.
	 * 
	 * @param value
	 *            the raw value, may be null.
	 * @return the escaped value, or null if the value was null.
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes are doubled, so the value cannot close the
		// surrounding quoted literal. For example, O'Brien becomes O''Brien and a\b becomes a\\b.
		// Neither replacement adds the character the other one looks for, so their order does not
		// change the result.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Method returns Directory details which depends on Name or first
	 * alphabetic of first or last name or company name or city.
	 * 
	 * @param dirSearchKeywords
	 *            search key range and selected order data.
	 * @return directory details from data base.
	 * @throws GlobalException
	 */
	public String getDirectoryListingFromDB(DirectorySearchPojo dirSearchKeywords)
			throws GlobalException {

		String condition = "";
		String order = "coname";
		String query = "";
		String jQueryAttributes = "";
		try {
			String keywords = dirSearchKeywords.getSearchKey();
			// A null key or the word All in any case leaves the listing unfiltered. Otherwise the
			// key becomes a prefix match; for example, Ac gives "and comp_name like 'Ac%'".
			if (keywords != null && !"All".equalsIgnoreCase(keywords)) {
				condition = "and comp_name like '" + escapeSql(keywords) + "%'";
			}
			if (dirSearchKeywords.getOrder() != null) {
				order = dirSearchKeywords.getOrder();
			}
			query = "SELECT cust.first_name, cust.last_name, cust.phone_no1, "
					+ "cust.phone_no2, cust.phone_no3, "
					+ "cust.cell_no1, cust.cell_no2, cust.cell_no3, comp.id,"
					+ " comp.cust_id,"
					+ " comp.comp_name,"
					+ " comp.comp_site,"
					+ " comp_city,"
					+ " comp.fax_no1,"
					+ "comp.fax_no2,"
					+ "comp.fax_no3,"
					+ "comp.show_f_url,comp.show_t_url,comp.show_y_url,comp.show_l_url, IF(comp.facebook_url like 'http%',comp.facebook_url,concat('http://',comp.facebook_url)) as facebook_url, IF(comp.twitter_url like 'http%',comp.twitter_url,concat('http://',comp.twitter_url)) as twitter_url, IF(comp.youtube_url like 'http%',comp.youtube_url,concat('http://',comp.youtube_url)) as youtube_url, IF(comp.linkedin_url like 'http%',comp.linkedin_url,concat('http://',comp.linkedin_url)) as linkedin_url"
					+ " FROM customer AS cust"
					+ " LEFT JOIN"

					+ " company AS comp"
					+ " ON cust.id = comp.cust_id"

					+ " WHERE cust.id !=0 " + condition + " GROUP BY comp.id";

			// Only fst, lst, coname and c add an ORDER BY clause and the closing semicolon. Any
			// other order value leaves the rows in whatever order the grouping produces.
			if ("fst".equals(order)) {

				query = query + " ORDER BY cust.first_name ASC" + ";";
			} else if ("lst".equals(order)) {

				query = query + " ORDER BY cust.last_name ASC" + ";";
			}

			else if ("coname".equals(order)) {

				query = query + " ORDER BY comp_name ASC" + ";";
			} else if ("c".equals(order)) {

				query = query + " ORDER BY comp_city ASC" + ";";

			}

			ArrayList<TreeMap> arrayList=new DAO().executeQuery(query);
			jQueryAttributes=this.getStringForScriptArray(arrayList);

		} catch (GlobalException e) {
			throw new GlobalException(e.geterrCode(), e);
		} catch (Exception e) {
			throw new GlobalException(
					LyghtnyngConstants.ErrorCodes.EXP_IN_QUERY_DIRECTORY, e);
		}

		return jQueryAttributes;
	}

	/**
	 * Builds a JavaScript array literal from the directory listing rows.
	 * 
	 * @param arrayList
	 *            the directory listing rows.
	 * @return the rows as a JavaScript array of string arrays.
	 * @throws GlobalException 
	 */
	public String getStringForScriptArray(ArrayList<TreeMap> arrayList) throws GlobalException
	{
		// The result has the form [[...],[...]]; with one inner array of 24 quoted strings per
		// row. Callers read the fields by position, so this append order is the contract, not the
		// column order of the query. An empty row list gives [];.
		StringBuffer buf=new StringBuffer("[");
		try{
		for (int x = 0; x < arrayList.size(); x++) {

			

				TreeMap treeMap = arrayList.get(x);

				// The comma goes before every row except the first. For two rows this gives
				// [['A',...],['B',...]];.
				if(x>0)
				{
				buf.append(",");
				}
				buf.append("['"+
							(Util.replaceSpecialChar(treeMap.get("comp_name"))))
								.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("comp_city"))))
									.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("first_name"))))
									.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("last_name"))))
									.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("comp_site"))))
									.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("phone_no1"))))
									.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("phone_no2"))))
									.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("phone_no3"))))
											.append("'"+",");
				buf.append("'"+ 
								Util.replaceSpecialChar(treeMap.get("fax_no1"))).append("'"
										+ ",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("fax_no2"))))
											.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("fax_no3"))))
											.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("cell_no1"))))
											.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("cell_no2"))))
									.append("'"+",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("cell_no3"))))
										.append("'"+",");
				// The four show flags, cust_id and id are not passed through replaceSpecialChar. A
				// missing key turns into the text 'null' through string concatenation.
				buf.append("'"+
								treeMap.get("show_y_url")).append("'"
										+ ",");
				buf.append("'"+
								treeMap.get("show_t_url")).append("'"
										+ ",");
				buf.append("'"+
								treeMap.get("show_f_url")).append("'"
										+ ",");
				buf.append("'"+
								treeMap.get("show_l_url")).append("'"
										+ ",");
				buf.append("'"+
								(Util.replaceSpecialChar(treeMap.get("youtube_url"))))
									.append("'"+",");
				buf.append("'"+Util.replaceSpecialChar(treeMap.get("twitter_url")))
									.append("'"+",");
				buf.append("'"+Util.replaceSpecialChar(treeMap.get("facebook_url")))
									.append("'"+",");
				buf.append("'"+Util.replaceSpecialChar(treeMap.get("linkedin_url")))
									.append("'"+",");
				buf.append("'"+treeMap.get("cust_id")).append("'"+",");
				buf.append("'"+treeMap.get("id")).append("'"+",");
				// drop the trailing comma before closing the row
				buf.setLength(buf.length()-1);
				buf.append("]");
			} 
		
		}catch(Exception e)
		{
			// Any failure while reading rows discards the partial buffer and is reported with the
			// menu listing error code.
			throw new GlobalException(LyghtnyngConstants.ErrorCodes.EXP_IN_MENU_DIRECTORY_LISTING, e);
			
		}
	
		// The closing bracket plus a semicolon ends the array as a complete script statement.
		buf.append("];");
		return buf.toString();

	}

	/**
	 * Method returns array list of customers which have featured companies,
	 * two random records at most.
	 * 
	 * @return array list of featured.
	 */
	public ArrayList getDirectoryFeaturedListing() {

		// The list stays null if the query fails, because the exception is only logged. Callers
		// must therefore handle a null result.
		ArrayList arrayList = null;

		try {
			// The filters on comp.featured and comp.comp_status drop customers that have no
			// company, even though the join is a LEFT JOIN. ORDER BY RAND() LIMIT 2 returns at
			// most two matching rows, in random order on each call. This query also selects
			// comp_short_desc, comp_img_id and comp_desc, which the directory listing query does
			// not.
			String query = "SELECT cust.first_name, cust.last_name, cust.phone_no1, "
					+ "cust.phone_no2, cust.phone_no3, "
					+ "cust.cell_no1, cust.cell_no2, cust.cell_no3, comp.id,"
					+ " comp.cust_id,"
					+ " comp.comp_name,"
					+ " comp.comp_site,"
					+ " comp_city,"
					+ " comp.fax_no1,"
					+ "comp.fax_no2,"
					+ "comp.fax_no3,"
					+ "comp.show_f_url,"
					+ "comp.comp_short_desc, comp.comp_img_id, comp.comp_desc,"
					+ "comp.show_t_url,comp.show_y_url,comp.show_l_url, IF(comp.facebook_url like 'http%',comp.facebook_url,concat('http://',comp.facebook_url)) as facebook_url, IF(comp.twitter_url like 'http%',comp.twitter_url,concat('http://',comp.twitter_url)) as twitter_url, IF(comp.youtube_url like 'http%',comp.youtube_url,concat('http://',comp.youtube_url)) as youtube_url, IF(comp.linkedin_url like 'http%',comp.linkedin_url,concat('http://',comp.linkedin_url)) as linkedin_url"
					+ " FROM customer AS cust"
					+ " LEFT JOIN"

					+ " company AS comp" + " ON cust.id = comp.cust_id"

					+ " WHERE cust.id !=0 and comp.featured='Yes' "
					+ "and comp.comp_status='Enable' ORDER BY RAND() LIMIT 2";

			arrayList = new DAO().executeQuery(query);
		} catch (Exception e) {
			Util.log("Exception in ReportDao.getDirectoryFeaturedListing" + e);
		}

		return arrayList;

	}

	/**
	 * Method returns ALl Search Details based on search keys.
	 * 
	 * @param dirSearchKeywords
	 *            search Data
	 * @return global search listing details
	 * @throws GlobalException
	 */
	public List<DirGlobalSearchPojo> getDirectorySearch(
			DirectorySearchPojo dirSearchKeywords) throws GlobalException {

		List<DirGlobalSearchPojo> directorySearchList = null;
		try {
			
			String queries[] = new String[5];
			String keywords = escapeSql(dirSearchKeywords.getSearchKey());
			// Customer rows match when last name, city or county starts with the keywords. The
			// company, product and service queries below use a prefix match on the name and a
			// contains match on the keyword and description columns.
			String query1 = "SELECT first_name,last_name,add_one,city,county,state,zip_code "
					+ "FROM customer WHERE last_name LIKE '"
					+ keywords
					+ "%' OR city LIKE '"
					+ keywords
					+ "%' OR county LIKE '" + keywords + "%'";

			String query2 = "SELECT comp_name,comp_add_one,comp_city,comp_county,comp_state,comp_zip_code "
					+ "FROM company WHERE comp_name LIKE '"
					+ keywords
					+ "%' OR comp_keywords LIKE '%"
					+ keywords
					+ "%' OR comp_short_desc LIKE '%"
					+ keywords
					+ "%' OR comp_desc LIKE '%" + keywords + "%'";

			String query3 = "SELECT pro_name,pro_short_desc FROM product " + "WHERE pro_name LIKE '"
					+ keywords + "%' OR pro_keywords LIKE '%" + keywords
					+ "%' OR pro_short_desc LIKE '%" + keywords
					+ "%' OR pro_desc LIKE '%" + keywords + "%'";

			String query4 = "SELECT srv_name,srv_short_desc FROM service "
					+ "WHERE srv_name LIKE '" + keywords
					+ "%' OR srv_keywords LIKE '%" + keywords
					+ "%' OR srv_short_desc LIKE '%" + keywords
					+ "%' OR srv_desc LIKE '%" + keywords + "%'";

			// Topic rows use a contains match on both name and description, with no prefix-only
			// column.
			String query5 = "SELECT topic_name,topic_desc FROM blog_topic "
					+ "WHERE topic_name LIKE '%" + keywords
					+ "%' OR topic_desc LIKE '%" + keywords
					+ "%'";
			// The array positions are fixed: dirSearchListing reads result 0 as customers, 1 as
			// companies, 2 as products, 3 as services and 4 as topics. Reordering these lines
			// would put the data into the wrong pojo fields.
			queries[0]=query1;
			queries[1]=query2;
			queries[2]=query3;
			queries[3]=query4;
			queries[4]=query5;
			ArrayList<ArrayList<TreeMap>> arrayList = new DAO().executeQueries(queries);
			directorySearchList = this.dirSearchListing(arrayList);
		} catch (GlobalException e) {
			throw new GlobalException(e.geterrCode(), e);
		} catch (Exception e) {
			throw new GlobalException(
					LyghtnyngConstants.ErrorCodes.EXP_IN_QUERY_DIRECTORY, e);
		}
		return directorySearchList;
	}

	/**
	 * Builds the global search list from the customer, company, product,
	 * service and topic results, one entry per row index.
	 * 
	 * @param arrayList
	 *            the array list of global search details.
	 * @return global search list.
	 */
	private List<DirGlobalSearchPojo> dirSearchListing(
			ArrayList<ArrayList<TreeMap>> arrayList) {

		TreeMap treeMap;
		ArrayList customerArrayList = arrayList.get(0);
		ArrayList companyArrayList = arrayList.get(1);
		ArrayList productArrayList = arrayList.get(2);
		ArrayList serviceArrayList = arrayList.get(3);
		ArrayList topicArrayList = arrayList.get(4);

		// Each comparison carries the larger size forward, so topiceSize ends as the size of the
		// longest of the five lists. For example, sizes 3, 1, 0, 5 and 2 give 5 entries.
		int customerSize = customerArrayList.size();
		int companySize = companyArrayList.size() > customerSize ? companyArrayList
				.size() : customerSize;
		int productSize = productArrayList.size() > companySize ? productArrayList
				.size() : companySize;
		int serviceSize = serviceArrayList.size() > productSize ? serviceArrayList
				.size() : productSize;
		int topiceSize = topicArrayList.size() > serviceSize ? topicArrayList
				.size() : serviceSize;
		List<DirGlobalSearchPojo> searchList = new ArrayList<DirGlobalSearchPojo>();
		// Entry x holds row x of each category. When a list is shorter than x, get throws
		// IndexOutOfBoundsException, that block is skipped, and the category's fields stay unset
		// for that entry.
		for (int x = 0; x < topiceSize; x++) {

			DirGlobalSearchPojo dirGlobalSearchPojo = new DirGlobalSearchPojo();

			// The catch also absorbs a ClassCastException from a non-String column. In that case
			// the setters that already ran keep their values, and the found flag is not set to
			// true.
			try {
				treeMap = (TreeMap) customerArrayList.get(x);

				dirGlobalSearchPojo.setFirstName((String) treeMap
						.get("first_name"));
				dirGlobalSearchPojo
						.setLastName((String) treeMap.get("last_name"));
				dirGlobalSearchPojo.setAddOne((String) treeMap.get("add_one"));
				dirGlobalSearchPojo.setCity((String) treeMap.get("city"));
				dirGlobalSearchPojo.setCounty((String) treeMap.get("county"));
				dirGlobalSearchPojo.setState((String) treeMap.get("state"));
				dirGlobalSearchPojo.setZipCode((String) treeMap.get("zip_code"));
				dirGlobalSearchPojo.setUserFound(true);

			} catch (Exception e) {
				// The found flags are set to false only on the first entry. A false flag at index
				// 0 therefore means the category returned no rows at all. Later entries without a
				// row keep the pojo's default flag value.
				if (x == 0) {
					dirGlobalSearchPojo.setUserFound(false);
				}
			}
			try {
				treeMap = (TreeMap) companyArrayList.get(x);
				dirGlobalSearchPojo.setComp_name((String) treeMap
						.get("comp_name"));
				dirGlobalSearchPojo.setCompAddOne((String) treeMap
						.get("comp_add_one"));
				dirGlobalSearchPojo.setCompCity((String) treeMap
						.get("comp_city"));
				dirGlobalSearchPojo.setCompCounty((String) treeMap
						.get("comp_county"));
				dirGlobalSearchPojo.setCompState((String) treeMap
						.get("comp_state"));
				dirGlobalSearchPojo.setCompZipCode((String) treeMap
						.get("comp_zip_code"));
				dirGlobalSearchPojo.setCompFound(true);

			} catch (Exception e) {

				if (x == 0) {
					dirGlobalSearchPojo.setCompFound(false);
				}
			}
			try {
				treeMap = (TreeMap) productArrayList.get(x);
				dirGlobalSearchPojo.setProName((String) treeMap.get("pro_name"));
				dirGlobalSearchPojo.setProShortDesc((String) treeMap
						.get("pro_short_desc"));
				dirGlobalSearchPojo.setProdFound(true);

			} catch (Exception e) {
				if (x == 0) {
					dirGlobalSearchPojo.setProdFound(false);
				}
			}
			try {
				treeMap = (TreeMap) serviceArrayList.get(x);
				dirGlobalSearchPojo.setSrvName((String) treeMap.get("srv_name"));
				dirGlobalSearchPojo.setSrvShortDesc((String) treeMap
						.get("srv_short_desc"));
				dirGlobalSearchPojo.setSrvFound(true);

			} catch (Exception e) {
				if (x == 0) {
					dirGlobalSearchPojo.setSrvFound(false);
				}
			}
			try {
				treeMap = (TreeMap) topicArrayList.get(x);
				dirGlobalSearchPojo.setTopicName((String) treeMap
						.get("topic_name"));
				dirGlobalSearchPojo.setTopicDesc((String) treeMap
						.get("topic_desc"));
				dirGlobalSearchPojo.setTopicFound(true);

			} catch (Exception e) {
				if (x == 0) {
					dirGlobalSearchPojo.setTopicFound(false);
				}
			}

			searchList.add(dirGlobalSearchPojo);

		}

		return searchList;
	}

	/**
	 * Method returns Store related the products based on searc keys.
	 * 
	 * @param searchKeywords
	 *            the pojo searches data
	 * @return product array list as customer and company details
	 * @throws GlobalException
	 */
	public ArrayList getStoreProducts(StoreSearchPojo searchKeywords)
			throws GlobalException {

		ArrayList arrayList = null;

		try {
			
			// The condition "where 1=1" lets every optional filter below begin with AND, whichever
			// of them is present. The inner joins leave out products that have no matching
			// category or customer.
			String query = "select p.*, c.c_name, cu.first_name, cu.last_name "
					+ "from product p inner join category c on c.id=p.c_id "
					+ "inner join customer cu on cu.id=p.cust_id "
					+ "where 1=1";
			String likeQuery = "";
			// An empty string skips a filter. For example, the name Lamp and category 4 give " AND
			// p.pro_name like 'Lamp%' AND c.id = '4'".
			if (!"".equals(searchKeywords.getProductName())) {

				likeQuery = " AND p.pro_name like '"
						+ escapeSql(searchKeywords.getProductName()) + "%'";
			}
			// A category id of 0 means no category filter.
			if (searchKeywords.getCatogoryId() != 0) {

				likeQuery += " AND c.id = '" + searchKeywords.getCatogoryId()
						+ "'";
			}
			if (!"".equals(searchKeywords.getMemberName())) {

				// The member name is matched as a prefix of either the first name or the last
				// name. The parentheses keep this OR from loosening the other AND filters.
				likeQuery += " AND (cu.first_name like '"
						+ escapeSql(searchKeywords.getMemberName())
						+ "%' OR cu.last_name like '"
						+ escapeSql(searchKeywords.getMemberName()) + "%')";
			}
			if (!"".equals(searchKeywords.getCompanyName())) {

				// The company filter selects products whose comp_id belongs to any company with a
				// matching name prefix, through a subquery instead of a join.
				likeQuery += " AND p.comp_id IN (SELECT id FROM company WHERE comp_name like '"
						+ escapeSql(searchKeywords.getCompanyName()) + "%')";
			}

			if (!"".equals(likeQuery)) {
				query = query + likeQuery;
			}
			// The returned rows hold every product column plus the category name and the owner's
			// first and last name.
			arrayList = new DAO().executeQuery(query);

		} catch (GlobalException e) {
			throw new GlobalException(e.geterrCode(), e);
		} catch (Exception e) {
			throw new GlobalException(
					LyghtnyngConstants.ErrorCodes.EXP_WHILE_SEARCH_STORE_PRODUCT,
					e);
		}
		return arrayList;

	}

	
}
