/*
 * Wraps JDBC work against a named database. Each public method checks its inputs, gets a
 * connection and a statement or prepared statement from the inherited helpers, runs one or more
 * SQL strings, and closes what it opened in finally blocks before returning. Query results pass
 * through getArrayList, which turns each row into a map from column label to a Java value chosen
 * by the column's type name. The one-argument overloads pass a fixed default database name to the
 * named-database versions, and insertFile and updateFile build all_files statements on insertPstmt
 * and updatePstmt. Failures are rethrown as GlobalException.
 */
package eltara.util;

import com.dalritix.dao.BaseDao;
import com.dalritix.util.GlobalException;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class DAO extends BaseDao {

	/**
	 * Reads every remaining row of rs, from its current position, into an ArrayList of TreeMaps,
	 * one map per row. Each map has one entry per column label, so its keys iterate in sorted
	 * label order, not column order. rs is not closed here; the callers close it. An empty result
	 * gives an empty list.
	 */
	public ArrayList getArrayList(ResultSet rs) throws GlobalException {
		ArrayList arrlst = new ArrayList();

		// column label -> column type name, in result order
		Map cols = new LinkedHashMap();

		int colcnt = 0;
		TreeMap mp = null;

		Object colLabel[] = null;
		String colObject[] = null;


		try {
			// Metadata by using ResultSetMetaData   
			ResultSetMetaData rsmd = rs.getMetaData();

			for (int i = 1; i <= rsmd.getColumnCount(); i++) {        
				// Columns that share a label collapse to one key here, and so to one entry in
				// every row map.
				cols.put(rsmd.getColumnLabel(i), rsmd.getColumnTypeName(i));
			}

			while (rs.next()) {
				// A fresh map for each row, because the list keeps a reference to every map it is
				// given.
				mp = new TreeMap();

				Iterator keys = cols.keySet().iterator();

				// These typed locals are scratch slots. Only to is stored, and each branch of the
				// if/else chain below assigns it before the put.
				Integer tc = null;
				Float tf = null;
				Double tdb = null;
				String ts = null;
				Date td = null;
				Time tt = null;
				Timestamp tts = null;
				Blob tb = null;
				Object to = null;
				Long tl = null;

				while (keys.hasNext()) {         
					String key = (String) keys.next();
					String colType = (String) cols.get(key);

					// This test stands alone instead of starting the chain. For VARCHAR it sets
					// ts, but the chain then matches none of TEXT, INT, DATE, TIME, BIGINT, FLOAT,
					// DOUBLE, DECIMAL or BLOB, so the final else stores rs.getObject(key).
					if (colType != null && colType.toUpperCase().indexOf("CHAR") != -1) {
						ts = rs.getString(key);
					}

					if (colType != null && colType.toUpperCase().indexOf("TEXT") != -1) {
						ts = rs.getString(key);
						to = ts;
					}
					else if (colType != null && colType.toUpperCase().indexOf("INT") != -1 && colType.toUpperCase().indexOf("BIGINT") == -1) {
						// This branch takes any type name containing INT except BIGINT and BIGINT
						// UNSIGNED, such as TINYINT, SMALLINT or INTEGER. getInt returns 0 for SQL NULL, so
						// a null cell is stored as 0 here, and likewise in the BIGINT, FLOAT and
						// DOUBLE branches.
						tc = new Integer(rs.getInt(key));
						to = tc;
					}
					else if (colType != null && colType.toUpperCase().indexOf("DATE") != -1 && !("DATETIME".equalsIgnoreCase(colType))) {
						// Takes names containing DATE except exactly DATETIME; DATETIME falls
						// through to the next test and is read as a Timestamp.
						td = rs.getDate(key);
						to = td;
					}

					// 'DATETIME' / 'TIMESTAMP' Data
					else if (colType != null && colType.toUpperCase().indexOf("TIME") != -1 && !("TIME".equalsIgnoreCase(colType))) {
						// Unlike the numeric branches, getDate, getTimestamp, getTime and getBlob
						// return null for SQL NULL, so those cells keep null in the row map.
						tts = rs.getTimestamp(key);
						to = tts;
					}

					// 'TIME' Data
					else if ("TIME".equalsIgnoreCase(colType)) {
						tt = rs.getTime(key);
						to = tt;
					}

					// 'BIGINT' Data
					else if (colType != null && colType.toUpperCase().indexOf("BIGINT") != -1) {
						// BIGINT is kept out of the INT branch by that branch's test, so it
						// arrives here and is read as a Long, keeping values beyond the int range.
						tl = new Long(rs.getLong(key));
						to = tl;
					}

					// 'FLOAT' Data
					else if ("FLOAT".equalsIgnoreCase(colType)) {
						// FLOAT, DOUBLE and DECIMAL match only exact names. A name with extra
						// words, such as DECIMAL UNSIGNED, skips these branches and is stored
						// through getObject.
						tf = new Float(rs.getFloat(key));
						to = tf;
					}

					// 'DOUBLE' or 'DECIMAL' Data
					else if ("DOUBLE".equalsIgnoreCase(colType) || "DECIMAL".equalsIgnoreCase(colType)) {
						// DECIMAL cells are read through getDouble, so they arrive as Double
						// objects.
						tdb = new Double(rs.getDouble(key));
						to = tdb;
					}

					// 'BLOB' Data
					else if (colType != null && colType.toUpperCase().indexOf("BLOB") != -1) {
						tb = rs.getBlob(key);
						to = tb;
					}

					// Other Data
					else {
						// Any other type name, including a null one, is stored as whatever the
						// driver's getObject returns.
						to = rs.getObject(key);
					}

					mp.put(key, to);
				}
				arrlst.add(mp);
			}

			return arrlst; // On success 

		}  catch (SQLException se) {
			throw new GlobalException(se);
		}  catch (Exception e) {
			throw new GlobalException(e);
		}
	}


	/**
	 * This overload and the ones down to getSingleValue(String) forward to their dbName versions,
	 * always passing the same fixed default database name.
	 */
	public ArrayList executeQuery(String query) throws GlobalException {
		return executeQuery(query, "lyghtnyng");
	}

	public int updateQuery(String query) throws GlobalException {
		return updateQuery(query, "lyghtnyng");
	}

	public int insertQuery(String qrynwrecord, String querytogetid) throws GlobalException {
		return insertQuery(qrynwrecord, querytogetid, "lyghtnyng");
	}

	public ArrayList executeQueries(String qrys[]) throws GlobalException {
		return executeQueries(qrys, "lyghtnyng");
	}

	public int[] updateQueries(String qrys[]) throws GlobalException {
		return updateQueries(qrys, "lyghtnyng");
	}

	public int [] insertQueries(String qrysrch[], String qrys[]) throws GlobalException {
		return insertQueries(qrysrch, qrys, "lyghtnyng");
	}

	public ArrayList executePstmt(String query, ArrayList lst) throws GlobalException {
		return executePstmt(query, lst, "lyghtnyng");
	}

	public int updatePstmt(String query, ArrayList lst) throws GlobalException {
		return updatePstmt(query, lst, "lyghtnyng");
	}

	public int insertPstmt(String qrynwrecord, String querytogetid, ArrayList lst, ArrayList lst1) throws GlobalException {
		return insertPstmt(qrynwrecord, querytogetid, lst, lst1, "lyghtnyng");
	}

	public ArrayList executePstmts(String[] pstmts, ArrayList[] lists) throws GlobalException {
		return executePstmts(pstmts, lists, "lyghtnyng");
	}

	public int[] updatePstmts(String[] pstmts, ArrayList[] lists) throws GlobalException {
		return updatePstmts(pstmts, lists, "lyghtnyng");
	}

	public int[] insertPstmts(String[] pstmts, String[] pstmts1, ArrayList[] lists, ArrayList[] lists1) throws GlobalException {
		return insertPstmts(pstmts, pstmts1, lists, lists1, "lyghtnyng");
	}

	public Object getSingleValue(String qry) throws GlobalException {
		return getSingleValue(qry, "lyghtnyng");
	}

	/**
	 * Runs one SELECT on a new connection from getConn and returns the rows built by getArrayList.
	 * The query and the database name are both checked before a connection is opened; a null or
	 * empty value throws. The finally block closes the result set, the statement and the
	 * connection, in that order, whether or not the query failed.
	 */
	public ArrayList executeQuery(String query, String dbName) throws GlobalException {
		if (query != null && !"".equals(query)) {
			if (dbName != null && !"".equals(dbName)) {
				ArrayList rs = new ArrayList();

				Connection conn = null;
				Statement stmt = null;
				ResultSet resultSet = null;

				try {
					conn = this.getConn(dbName); // Getting Connection

					stmt = this.getStmt(conn); // Getting Statement from Connection
					resultSet = stmt.executeQuery(query);  //Executing Query

					if (resultSet != null) {                    
						rs = this.getArrayList(resultSet); // Getting Result
					}

				} catch (SQLException se) {
					throw new GlobalException(se);
				} catch (GlobalException ge) {
					throw ge;
				} catch (Exception e) {
					throw new GlobalException(e);
				} finally {
					this.closeRs(resultSet);

					this.closeStmt(stmt);

					this.closeConn(conn);
				}

				return rs; // Will return here

			} else {
				throw new GlobalException("Database Name is null or empty.");
			}
		} else {
			throw new GlobalException("SQL Query is null or empty.");
		}
	}

	/**
	 * Runs one data-changing statement and returns executeUpdate's count; for example, an UPDATE
	 * that changes three rows returns 3.
	 */
	public int updateQuery(String query, String dbName) throws GlobalException {
		if (query != null && !"".equals(query)) {
			if (dbName != null && !"".equals(dbName)) {

				int rs = 0;  // row set

				Connection conn = null;
				Statement stmt = null;
				ResultSet resultSet = null;

				try {
					conn = this.getConn(dbName); // Getting Connection

					stmt = this.getStmt(conn); // Getting Statement from Connection
					rs = stmt.executeUpdate(query);  //Executing Query

					// Returning inside try still runs the finally block, so the statement and
					// connection are closed before the count reaches the caller.
					return rs; // On success 


				}  catch (SQLException se) {
					throw new GlobalException(se);
				} catch (GlobalException ge) {
					throw ge;
				} catch (Exception e) {
					throw new GlobalException(e);
				} finally {
					this.closeRs(resultSet);

					this.closeStmt(stmt);

					this.closeConn(conn);
				}

			} else {
				throw new GlobalException("Database Name is null or empty.");
			}
		} else {
			throw new GlobalException("SQL Query is null or empty.");
		}
	}

	/**
	 * Runs the insert qrynwrecord. Only if it affected at least one row, it then runs querytogetid
	 * on the same connection and returns the first column of its first row as an int. The result
	 * is 0 when the insert changed no rows, when the id query gives no row, or when that column is
	 * SQL NULL, since getInt maps NULL to 0. Sharing the connection lets an id query that relies
	 * on session state, such as last_insert_id(), see this insert.
	 */
	public int insertQuery(String qrynwrecord, String querytogetid, String dbName) throws GlobalException {

		if (qrynwrecord != null && !"".equals(qrynwrecord)) {
			if (querytogetid != null && !"".equals(querytogetid)) {
				if (dbName != null && !"".equals(dbName)) {

					int ai = 0;  // assigned id

					Connection conn = null;
					Statement stmt = null;
					Statement stmt1 = null;
					ResultSet rs = null;

					try {
						conn = this.getConn(dbName); // Getting Connection

						stmt = this.getStmt(conn); // Getting Statement from Connection

						int r = stmt.executeUpdate(qrynwrecord);  //Executing Query
						if (r > 0) {
							stmt1 = this.getStmt(conn);
							rs = stmt1.executeQuery(querytogetid);

							if (rs.next()) {
								ai = rs.getInt(1);
							}
						}

						return ai; // On success 

					} catch (SQLException se) {
						throw new GlobalException(se);
					} catch (GlobalException ge) {
						throw ge;
					} catch (Exception e) {
						throw new GlobalException(e);
					} finally {
						// Closed in reverse order of creation: the result set, then the id
						// statement, the insert statement and the connection.
						this.closeRs(rs);

						this.closeStmt(stmt1);

						this.closeStmt(stmt);

						this.closeConn(conn);
					}
				} else {
					throw new GlobalException("Database Name is null or empty.");
				}
			} else {
				throw new GlobalException("SQL Query is null or empty.");
			}
		} else {
			throw new GlobalException("SQL Insert Query is null or empty.");
		}
	}

	/**
	 * Runs each query in qrys in array order on one shared connection and statement. It returns a
	 * list whose element i is the row list from getArrayList for qrys[i]. An empty array is
	 * allowed and gives an empty list; a null array throws before any connection is made. The
	 * first failing query ends the loop, and the results gathered so far are discarded.
	 */
	public ArrayList executeQueries(String qrys[], String dbName) throws GlobalException {
		if (qrys == null) {
			throw new GlobalException("SQL Queries Array is null.");
		} else {
			if (dbName != null && !"".equals(dbName)) {
				ArrayList rs = new ArrayList();

				Connection conn = null;
				Statement stmt = null;                            

				try {
					conn = this.getConn(dbName); // Getting Connection

					stmt = this.getStmt(conn); // Getting Statement from Connection

					for (int i = 0; i < qrys.length; i++) {
						ResultSet resultSet = null;

						try {
							resultSet = stmt.executeQuery(qrys[i]);

							if (resultSet != null) {
								rs.add(this.getArrayList(resultSet));
							}

						} catch (Exception e) {
							throw e;
						}

						finally {
							// Each result set is closed before the shared statement runs the next
							// query.
							this.closeRs(resultSet);
						}                                    
					}

				}  catch (SQLException se) {
					throw new GlobalException(se);
				} catch (GlobalException ge) {
					throw ge;
				} catch (Exception e) {
					throw new GlobalException(e);
				} finally {
					this.closeStmt(stmt);

					this.closeConn(conn);
				}

				return rs; // At the end of the exception
			} else {
				throw new GlobalException("Database Name is null or empty.");
			}
		}
	}

	/**
	 * Runs every statement in qrys as one transaction. Autocommit is switched off, each update
	 * runs in array order with its count kept at the same index, and one commit follows. Any
	 * exception, from a statement or from the commit, triggers a rollback of this call's work
	 * before it is wrapped. Unlike executeQueries, an empty array is rejected.
	 */
	public int[] updateQueries(String qrys[], String dbName) throws GlobalException {
		if (qrys == null || qrys.length == 0) {
			throw new GlobalException("SQL Queries Array is null.");
		} else {
			if (dbName != null && !"".equals(dbName)) {
				int rs[] = new int[qrys.length]; // For 'rset' -> row set

				Connection conn = null;
				Statement stmt = null;                            

				try {
					conn = this.getConn(dbName); // Getting Connection

					if (conn.getAutoCommit()) {
						conn.setAutoCommit(false); // Setting AutoCommit as off 
					}

					stmt = this.getStmt(conn); // Getting Statement from Connection           

					for (int i = 0; i < qrys.length; i++) {
						// Counts line up with the queries; for example, an update touching 2 rows
						// followed by a delete touching none gives {2, 0}.
						rs[i] = stmt.executeUpdate(qrys[i]);                                                                  
					}

					// Commiting Transactions
					conn.commit();

					if (!conn.getAutoCommit()) {
						conn.setAutoCommit(true); // Setting AutoCommit as on
					}

				}  catch (Exception e) {
					//rollback should be in the 'catch' block
					try {
						// If the rollback itself fails, that failure is what gets thrown and the
						// original exception is dropped.
						conn.rollback(); // Rollback in case of Application Exception
					} catch (Exception e2) {
						throw new GlobalException(e2);
					}

					throw new GlobalException(e);
				}  finally {                
					this.closeStmt(stmt);

					this.closeConn(conn);
				}

				return rs; // At the end of the exception
			} else {
				throw new GlobalException("Database Name is null or empty.");
			}
		}
	}

	/**
	 * For each i, the insert qrysrch[i] runs first; the id query qrys[i] runs only if it changed
	 * rows, and ai[i] holds the first column of its first row, or 0 if it was skipped or gave no
	 * row. All pairs share one transaction, and both arrays must be the same length.
	 */
	public int[] insertQueries(String qrysrch[], String qrys[], String dbName) throws GlobalException {     

		if (qrysrch == null || qrysrch.length == 0) {
			throw new GlobalException("SQL Insert Queries Array is null or zero length.");
		} else {
			if (qrys == null || qrys.length == 0) {
				throw new GlobalException("SQL Queries Array is null or zero length.");
			} else {                

				// The check runs before any connection is opened, so a mismatch costs no database
				// work.
				if (qrys.length != qrysrch.length) {
					throw new GlobalException("SQL Insert Queries Array length is not equal to SQL Queries Array.");
				} else {

					if (dbName != null && !"".equals(dbName)) {
						int ai[] = new int[qrys.length];

						Connection conn = null;
						Statement stmt = null;
						Statement stmt1 = null;

						try {
							conn = this.getConn(dbName); // Getting Connection

							if (conn.getAutoCommit()) {
								conn.setAutoCommit(false); // Setting AutoCommit as off 
							}

							stmt = this.getStmt(conn); // Getting Statement from Connection

							for (int i = 0; i < qrys.length; i++) {

								int r = stmt.executeUpdate(qrysrch[i]);  //Executing Query

								if (r > 0) {
									// A new statement serves each id query and is closed inside
									// the loop, while stmt is reused for every insert.
									stmt1 = this.getStmt(conn);
									ResultSet rset = stmt1.executeQuery(qrys[i]);  //Executing Query
									if (rset.next()) {
										ai[i] = rset.getInt(1);
									}
									this.closeRs(rset);
									this.closeStmt(stmt1);
								}
							}

							// Commiting Transactions
							conn.commit();

							if (!conn.getAutoCommit()) {
								conn.setAutoCommit(true); // Setting AutoCommit as on
							}                   

						} catch (Exception e) {
							//rollback should be in the 'catch' block
							try {
								// The rollback covers every pair run so far in this call, so a
								// failure on the third pair also discards the first two.
								conn.rollback(); // Rollback in case of Application Exception
							} catch (Exception e2) {
								throw new GlobalException(e2);
							}

							throw new GlobalException(e);
						} finally {
							this.closeStmt(stmt);

							this.closeConn(conn);
						}

						return ai; // At the end of the exception
					} else {
						throw new GlobalException("Database Name is null or empty.");
					}
				}
			}
		}
	}

	/**
	 * Binds the elements of lst, in list order, to parameters 1, 2, 3 and so on of query through
	 * setObject, runs the query and returns its rows from getArrayList. A null or empty list
	 * throws, so a query with no placeholders has to go through executeQuery instead. A list
	 * longer than the placeholder count makes setObject fail, and that error is wrapped as
	 * GlobalException.
	 */
	public ArrayList executePstmt(String query, ArrayList lst, String dbName) throws GlobalException {
		if (query != null && !"".equals(query)) {
			if (lst != null && lst.size() != 0) {
				if (dbName != null && !"".equals(dbName)) {
					ArrayList rs = new ArrayList();

					Connection conn = null;
					PreparedStatement pstmt = null;
					ResultSet resultSet = null;
					// i is the 1-based JDBC parameter index, advanced once per list element.
					int i = 1;

					try {
						conn = this.getConn(dbName); // Getting Connection

						pstmt = this.getPstmt(conn, query); // Statement from Connection

						for (Iterator iter = lst.iterator(); iter.hasNext();) {
							Object element = iter.next();
							pstmt.setObject(i, element);
							i++;
						}

						resultSet = pstmt.executeQuery();  //Executing Query

						if (resultSet != null) {                    
							rs = this.getArrayList(resultSet); // Getting Result
						}

					} catch (SQLException se) {
						throw new GlobalException(se);
					} catch (GlobalException ge) {
						throw ge;
					} catch (Exception e) {
						throw new GlobalException(e);
					} finally {
						this.closeRs(resultSet);

						this.closePstmt(pstmt);

						this.closeConn(conn);
					}

					return rs;

				} else {
					throw new GlobalException("Database Name is null or empty.");
				}
			} else {
				throw new GlobalException("PreparedStatement parameter list is null or empty.");                
			}

		} else {
			throw new GlobalException("SQL Query is null or empty.");
		}
	}

	/**
	 * Binds parameters the same way as executePstmt, but runs executeUpdate and returns the
	 * affected row count. updateFile relies on it for its six-parameter UPDATE.
	 */
	public int updatePstmt(String query, ArrayList lst, String dbName) throws GlobalException {
		if (query != null && !"".equals(query)) {
			if (lst != null && lst.size() != 0) {
				if (dbName != null && !"".equals(dbName)) {

					int rs = 0;  // row set

					Connection conn = null;
					PreparedStatement pstmt = null;
					ResultSet resultSet = null;
					int i = 1;

					try {
						conn = this.getConn(dbName); // Getting Connection

						pstmt = this.getPstmt(conn, query); // Statement from Connection

						for (Iterator iter = lst.iterator(); iter.hasNext();) {
							Object element = iter.next();
							pstmt.setObject(i, element);
							i++;
						}

						rs = pstmt.executeUpdate();  //Executing Query

						return rs; // On success

					}  catch (SQLException se) {
						throw new GlobalException(se);
					} catch (GlobalException ge) {
						throw ge;
					} catch (Exception e) {
						throw new GlobalException(e);
					} finally {
						this.closeRs(resultSet);

						this.closePstmt(pstmt);

						this.closeConn(conn);
					}
				} else {
					throw new GlobalException("Database Name is null or empty.");
				}
			} else {
				throw new GlobalException("PreparedStatement parameter list is null or empty.");
			}
		} else {
			throw new GlobalException("SQL Query is null or empty.");
		}
	}

	/**
	 * Prepared form of insertQuery. lst binds the insert's parameters and lst1 binds the id
	 * query's, each starting at index 1, and both lists must be non-empty. The id query runs on
	 * the same connection only when the insert changed rows. The result is its first column as an
	 * int, or 0 when it was skipped, found no row or read SQL NULL. From insertFile, lst holds the
	 * five file fields and lst1 only the file name.
	 */
	public int insertPstmt(String qrynwrecord, String querytogetid, ArrayList lst, ArrayList lst1, String dbName) throws GlobalException {

		if (qrynwrecord != null && !"".equals(qrynwrecord)) {
			if (querytogetid != null && !"".equals(querytogetid)) {
				if (lst != null && lst.size() != 0) {
					if (lst1 != null && lst1.size() != 0) {
						if (dbName != null && !"".equals(dbName)) {

							int ai = 0;  // assigned id

							Connection conn = null;
							PreparedStatement ipstmt = null;
							PreparedStatement spstmt = null;
							ResultSet rs = null;
							// i and j count parameter positions separately for the insert and the
							// id query.
							int i = 1;
							int j = 1;

							try {
								conn = this.getConn(dbName); // Getting Connection

								ipstmt = this.getPstmt(conn, qrynwrecord); // Statement from Connection

								for (Iterator iter = lst.iterator(); iter.hasNext();) {
									Object element = iter.next();
									ipstmt.setObject(i, element);
									i++;
								}

								int r = ipstmt.executeUpdate();  //Executing Query

								if (r > 0) {                                    
									spstmt = this.getPstmt(conn, querytogetid);

									for (Iterator iter = lst1.iterator(); iter.hasNext();) {
										Object element = iter.next();
										spstmt.setObject(j, element);
										j++;
									}

									rs = spstmt.executeQuery();

									if (rs.next()) {
										ai = rs.getInt(1);
									}
								}

								return ai; // On success 

							} catch (SQLException se) {
								throw new GlobalException(se);
							} catch (GlobalException ge) {
								throw ge;
							} catch (Exception e) {
								throw new GlobalException(e);
							} finally {
								this.closeRs(rs);

								this.closePstmt(spstmt);

								this.closePstmt(ipstmt);

								this.closeConn(conn);
							}
						} else {
							throw new GlobalException("Database Name is null or empty.");
						}                        

					} else {
						throw new GlobalException("PreparedStatement parameter list is null or empty.");
					}
				} else {
					throw new GlobalException("Insert PreparedStatement parameter list is null or empty.");
				}                    
			} else {
				throw new GlobalException("SQL Query is null or empty.");
			}
		} else {
			throw new GlobalException("SQL Insert Query is null or empty.");
		}
	}

	/**
	 * For each i, prepares pstmts[i] on one shared connection, binds ls[i], runs it, and adds its
	 * row list at position i. ls needs at least as many entries as pstmts: a shorter array fails
	 * with an index error that is wrapped, and extra entries are ignored. Unlike executePstmt, an
	 * empty ls[i] is accepted, so parameterless queries can be mixed in.
	 */
	public ArrayList executePstmts(String pstmts[], ArrayList ls[], String dbName) throws GlobalException {

		if (pstmts == null || pstmts.length == 0) {
			throw new GlobalException("SQL Queries Array is null or empty.");
		} else {
			if (ls == null || ls.length == 0) {
				throw new GlobalException("PreparedStatement parameter list is null or empty.");
			} else {                

				if (dbName != null && !"".equals(dbName)) {
					ArrayList rs = new ArrayList();

					Connection conn = null;                          

					try {
						conn = this.getConn(dbName); // Getting Connection

						for (int i = 0; i < pstmts.length; i++) {
							PreparedStatement pstmt = null;
							ResultSet resultSet = null;
							int j = 1;

							try {
								pstmt = this.getPstmt(conn, pstmts[i]);

								for (Iterator iter = ls[i].iterator(); iter.hasNext();) {
									Object element = iter.next();
									pstmt.setObject(j, element);
									j++;
								}

								resultSet = pstmt.executeQuery();

								if (resultSet != null) {
									rs.add(this.getArrayList(resultSet));
								}

							} catch (Exception e) {
								throw e;
							}

							finally {
								this.closeRs(resultSet);

								// Each prepared statement and its result set are closed before the
								// next one is prepared.
								this.closePstmt(pstmt);
							}                                    
						}
					}  catch (SQLException se) {
						throw new GlobalException(se);
					} catch (GlobalException ge) {
						throw ge;
					} catch (Exception e) {
						throw new GlobalException(e);
					} finally {                    

						this.closeConn(conn);
					}

					return rs; // At the end of the exception
				} else {
					throw new GlobalException("Database Name is null or empty.");
				}
			}
		}

	}

	/**
	 * Runs each pstmts[i] with ls[i] through executeUpdate and stores the count in rs[i]. It does
	 * not change autocommit, commit or roll back, so whether earlier updates remain after a later
	 * one fails depends on the connection's own setting. The rules for the length of ls are the
	 * same as in executePstmts.
	 */
	public int[] updatePstmts(String pstmts[], ArrayList ls[], String dbName) throws GlobalException {
		if (pstmts == null || pstmts.length == 0) {
			throw new GlobalException("SQL Update Queries is null or empty.");
		} else {
			if (ls == null || ls.length == 0) {
				throw new GlobalException("PreparedStatement parameter list is null or empty.");
			} else {                

				if (dbName != null && !"".equals(dbName)) {
					int rs[] = new int[pstmts.length]; // For 'rset' -> row set

					Connection conn = null;                          

					try {
						conn = this.getConn(dbName); // Getting Connection

						for (int i = 0; i < pstmts.length; i++) {
							PreparedStatement pstmt = null;
							ResultSet resultSet = null;
							int j = 1;

							try {
								pstmt = this.getPstmt(conn, pstmts[i]);

								for (Iterator iter = ls[i].iterator(); iter.hasNext();) {
									Object element = iter.next();
									pstmt.setObject(j, element);
									j++;
								}

								rs[i] = pstmt.executeUpdate();  //Executing Query

							} catch (Exception e) {
								throw e;
							}

							finally {
								this.closeRs(resultSet);

								this.closePstmt(pstmt);
							}                                    
						}
					}  catch (SQLException se) {
						throw new GlobalException(se);
					} catch (GlobalException ge) {
						throw ge;
					} catch (Exception e) {
						throw new GlobalException(e);
					} finally {                    

						this.closeConn(conn);
					}

					return rs; // At the end of the exception
				} else {
					throw new GlobalException("Database Name is null or empty.");
				}
			}
		}
	}

	/**
	 * For each index i, binds ls[i] to the insert qrysrch[i]. When that insert changes rows, it
	 * binds ls1[i] to the id query qrys[i] and stores the first column of the first row in ai[i];
	 * otherwise ai[i] stays 0. The loop runs qrys.length times, so qrysrch, ls and ls1 each need
	 * at least that many entries. Unlike insertQueries, it leaves transactions to the connection's
	 * autocommit setting.
	 */
	public int[] insertPstmts(String qrysrch[], String qrys[], ArrayList ls[], ArrayList ls1[], String dbName) throws GlobalException {
		if (qrysrch == null || qrysrch.length == 0) {
			throw new GlobalException("SQL Insert Queries Array is null or empty.");
		} else {
			if (qrys == null || qrys.length == 0) {
				throw new GlobalException("SQL Queries Array is null or empty.");
			} else {
				if (ls == null || ls.length == 0) {
					throw new GlobalException("PreparedStatement parameter list is null or empty.");
				} else {
					if (ls1 == null || ls1.length == 0) {
						throw new GlobalException("PreparedStatement parameter list is null or empty.");
					} else {
						if (dbName != null && !"".equals(dbName)) {
							int ai[] = new int[qrys.length];

							Connection conn = null;                            

							try {
								conn = this.getConn(dbName); // Getting Connection

								for (int i = 0; i < qrys.length; i++) {
									PreparedStatement ipstmt = null;
									PreparedStatement spstmt = null;
									ResultSet rs = null;
									int j = 1;
									int k = 1;

									try {
										ipstmt = this.getPstmt(conn, qrysrch[i]);

										for (Iterator iter = ls[i].iterator(); iter.hasNext();) {
											Object element = iter.next();
											ipstmt.setObject(j, element);

											j++;
										}
										int r = ipstmt.executeUpdate();  //Executing Query

										if (r > 0) {
											spstmt = this.getPstmt(conn, qrys[i]);                                            

											for (Iterator iter = ls1[i].iterator(); iter.hasNext();) {
												Object element = iter.next();
												spstmt.setObject(k, element);
												k++;
											}

											rs = spstmt.executeQuery();

											if (rs.next()) {
												ai[i] = rs.getInt(1);
											}
										}

									} catch (Exception e) {
										throw e;
									} finally {
										// Both statements are closed after each pair; spstmt is
										// still null here when the insert changed no rows.
										this.closePstmt(ipstmt);
										this.closePstmt(spstmt);
									}                           
								}
							}  catch (SQLException se) {
								throw new GlobalException(se);
							} catch (GlobalException ge) {
								throw ge;
							} catch (Exception e) {
								throw new GlobalException(e);
							} finally {                    
								this.closeConn(conn);
							}

							return ai; // At the end of the exception
						} else {
							throw new GlobalException("Database Name is null or empty.");
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first column of the first row as given by getObject, or null when the query
	 * returns no rows. Any further rows or columns are ignored.
	 */
	public Object getSingleValue(String query, String dbName) throws GlobalException {
		if (query != null && !"".equals(query)) {
			if (dbName != null && !"".equals(dbName)) {
				Object datavalue = null;

				Connection conn = null;
				Statement stmt = null;
				ResultSet resultSet = null;        

				try {
					conn = this.getConn(dbName); // Getting Connection

					stmt = this.getStmt(conn); // Getting Statement from Connection              
					resultSet = stmt.executeQuery(query);

					if (resultSet != null && resultSet.next()) {
						datavalue = resultSet.getObject(1);
					}

				} catch (SQLException se) {
					throw new GlobalException(se);
				} catch (GlobalException ge) {
					throw ge;
				} catch (Exception e) {
					throw new GlobalException(e);
				}
				finally {
					this.closeRs(resultSet);

					this.closeStmt(stmt);            

					this.closeConn(conn);
				}

				return datavalue; //At the end

			} else {
				throw new GlobalException("Database Name is null or empty.");
			}
		} else {
			throw new GlobalException("SQL Queries Array is null.");
		}
	}


	// Insert a file
	public int insertFile(ArrayList arrlst) throws GlobalException {
		// arrlst must hold exactly five values in the placeholder order of qry1: file data, name,
		// MIME type, type and description. A new DAO runs the insert against the default database.
		// Element 1, the file name, becomes the single parameter of the id query, and the new
		// row's id is returned, or 0 if none was found.
		if (arrlst != null) {
			if (arrlst.size() == 5) {
				int i = 0;
				try {
					String qry1 = "insert into all_files set file_data=?, file_name=?, file_mimetype=?, file_type=?, file_desc=?";
					// The id is this connection's new row, even while another "a.pdf" is stored.
					String qry2 = "select max(id) as id from all_files where file_name=? and id=last_insert_id()";

					ArrayList arrays = new ArrayList();
					arrays.add(arrlst.get(1));

					DAO obj = new DAO();
					i = obj.insertPstmt(qry1, qry2, arrlst, arrays);

					return i;

				} catch (GlobalException ge) {
					throw ge;
				}
				catch (Exception e) {
					throw new GlobalException(e + " insertfile");
				}
			} else {
				throw new GlobalException("Parameter List should have only 5 parameter.");
			}
		} else {
			throw new GlobalException("Parameter List is null.");
		}
	}

	// Update a file
	public int updateFile(ArrayList arrlst)throws GlobalException {
		// Expects six values: the five columns in the order of qry1, followed by the id of the row
		// to change. The result is updatePstmt's affected row count, so 0 means no row was
		// changed.
		if (arrlst != null) {
			if (arrlst.size() == 6) {
				int i = 0;
				try {
					String qry1 = "update all_files set file_data=?, file_name=?, file_mimetype=?, file_type=?, file_desc=? where id=?";

					DAO obj = new DAO();
					i = obj.updatePstmt(qry1, arrlst);

					return i;

				} catch (GlobalException ge) {
					throw ge;
				}
				catch (Exception e) {
					throw new GlobalException(e + " updatefile");
				}
			} else {
				throw new GlobalException("Parameter List should have only 6 parameter.");
			}
		} else {
			throw new GlobalException("Parameter List is null.");
		}
	}


}
