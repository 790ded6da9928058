/*
 * Handles every GET and POST request by picking one account action from the CMDTYPE parameter:
 * referring friends, a three-step signup, a one-form account verification, login and password
 * reminders, managing links and groups, choosing a mail template, and member directory and store
 * searches. Each branch copies request parameters into a model object, passes it to a DAO built
 * for the LYGHTNYNG database, stores the results as request or session attributes and forwards to
 * a JSP. The signup steps share the session attribute "userPojo", so SIGNUP1 must run before
 * SIGNUP2 and SIGNUP3; a successful SIGNUP3 or LOGIN stores "userID", which the refer, link and
 * group branches read back. In most branches a GlobalException forwards its own error code to
 * /error.jsp and any other exception forwards a fixed code for that branch.
 */
package com.dalritix.servlet;

import com.dalritix.dao.MyAccountDao;
import com.dalritix.dao.ReferredUserDao;
import com.dalritix.dao.ReportDao;
import com.dalritix.model.DirectorySearchPojo;
import com.dalritix.model.EmailTempPojo;
import com.dalritix.model.LinksPojo;
import com.dalritix.model.LoginPojo;
import com.dalritix.model.StoreSearchPojo;
import com.dalritix.model.UserGroupPojo;
import com.dalritix.model.UserPojo;
import com.dalritix.model.UserReferPojo;
import com.dalritix.util.GlobalException;
import com.dalritix.util.LyghtnyngConstants;
import com.dalritix.util.LyghtnyngConstants.Databases;
import com.dalritix.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Has no fields, so each request's state lives only in locals, the request and the session, and
 * every branch builds its own DAO.
 */
public class MainServlet extends HttpServlet implements Servlet {	
	
	/**
	 * Compares CMDTYPE case-insensitively, so "login" and "LOGIN" pick the same branch; calling
	 * equalsIgnoreCase on the constant keeps a missing CMDTYPE from throwing, and an absent or
	 * unknown value matches no branch and writes no response.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String CMDTYPE = request.getParameter("CMDTYPE");
		if("REFER".equalsIgnoreCase(CMDTYPE)){
			try {
				// Uses only an existing session; without one getSession(false) returns null, the
				// next line throws, and the generic catch reports EXP_IN_REFER.
				HttpSession session = request.getSession(false);
				UserReferPojo userRefer = null;
				// The user id stored by LOGIN or a successful SIGNUP3 becomes the referrer of
				// every accepted row.
				String userId = (String) session.getAttribute("userID");
				String fName,lName,emailId;
				ReferredUserDao referDao = null;
				// Collects an HTML fragment with one "first last email<br />" entry per rejected
				// row; it stays empty when nothing is rejected.
				String result = "";
				List<UserReferPojo> list = new ArrayList<UserReferPojo>();
				// the refer form carries up to ten rows of fnameN / lnameN / emailidN
				for(int i = 1;i<=10;i++){
					fName = request.getParameter("fname"+i);
					lName = request.getParameter("lname"+i);
					emailId = request.getParameter("emailid"+i);
					// A row counts only if all three fields are present and non-empty; for
					// example, fname3 filled but emailid3 blank skips row 3 silently, so it lands
					// in neither the accepted list nor the rejected text.
					if(fName != null && lName != null && emailId != null  && !"".equals(fName ) && !"".equals(lName ) && !"".equals(emailId )){
						// Each referred person gets a fresh PIN, which is stored with the referral
						// and mailed to them below.
						String uPin = Util.generatePin();
						userRefer = new UserReferPojo();
						userRefer.setEmail(emailId);
						userRefer.setPinNo(uPin);
						userRefer.setFirstName(fName);
						userRefer.setLastName(lName);
						userRefer.setMessage(request.getParameter("message"));
						userRefer.setReferedBy(userId);
						referDao = new ReferredUserDao(Databases.LYGHTNYNG);
						// isReferableEmail decides acceptance; a rejected row is neither inserted
						// nor mailed and only shows up in the rejected text.
						if(referDao.isReferableEmail(userRefer)){
							// The referral row is inserted first; then the referrer's upline, up
							// to UPLINE_LEVEL levels above userId, is looked up and points are
							// written for those users and this referral.
							referDao.insertUserData(userRefer);
							Map<String, String> uplineCustIds = referDao.findUpperLevelUsers(userId, LyghtnyngConstants.UPLINE_LEVEL);
							referDao.insertUserPoints(uplineCustIds,userRefer);
							// Subject and body both come from getEmailSubject under different
							// keys; the body is followed by the sender's free-text message and the
							// PIN, and is sent as plain text from MAIL_FROM.
							Util.sendMail(referDao.getEmailSubject(LyghtnyngConstants.REFERAL_EMAIL_SUBJECT), referDao.getEmailSubject(LyghtnyngConstants.REFERAL_MESSAGE_BODY)
									+"\n\n"+userRefer.getMessage()+"\n\nYour PIN: "+uPin+"\n", emailId, LyghtnyngConstants.MAIL_FROM, "text/plain");
							// Only rows that were inserted and mailed reach the accepted list.
							list.add(userRefer);
						}
						else{
							result +=(fName+" "+lName+" "+emailId+"<br />");
						}	
					}
					
				}
				// The thanks page gets both outcomes: the accepted UserReferPojo objects and the
				// HTML text of rejected rows.
				request.setAttribute("refered", list);
				request.setAttribute("nonRefered", result);
				RequestDispatcher rd = request.getRequestDispatcher("/refer/thanks.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				// A failure inside the loop jumps here before the two attributes above are set, so
				// the thanks page is not shown for any row.
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				// This branch, VERIFYINFO and STORESEARCH print the stack trace before forwarding;
				// the other generic catches only forward a code.
				e.printStackTrace();
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("VERIFYINFO".equalsIgnoreCase(CMDTYPE)){
			try {
				// Builds a complete user from a single form with no session involved, hands it to
				// verifyUser and, on success, sends the user to the login page.
				UserPojo userPojo = new UserPojo();
				userPojo.setFirstName(request.getParameter("fName"));
				userPojo.setLastName(request.getParameter("lName"));
				userPojo.setAddress1(request.getParameter("address1"));
				userPojo.setAddress2(request.getParameter("address2"));
				userPojo.setCity(request.getParameter("city"));
				userPojo.setState(request.getParameter("state"));
				userPojo.setCounty(request.getParameter("county"));
				userPojo.setCountry(request.getParameter("country"));
				userPojo.setZip(request.getParameter("zip"));
				userPojo.setHPhone1(request.getParameter("phone1"));
				userPojo.setHPhone2(request.getParameter("phone2"));
				userPojo.setHPhone3(request.getParameter("phone3"));
				userPojo.setOPhone1(request.getParameter("cell1"));
				userPojo.setOPhone2(request.getParameter("cell2"));
				userPojo.setOPhone3(request.getParameter("cell3"));
				userPojo.setEmail(request.getParameter("email"));
				userPojo.setAlternameEmail(request.getParameter("alternate_email"));
				userPojo.setUserId(request.getParameter("user_name"));
				userPojo.setPassword(request.getParameter("password"));
				// The id must be present and numeric; parseInt throws NumberFormatException on
				// null or text such as "abc", which ends in the generic catch with VERIFY_INFO.
				userPojo.setId(Integer.parseInt(request.getParameter("id")));
				ReferredUserDao dao = new ReferredUserDao(Databases.LYGHTNYNG);
				dao.verifyUser(userPojo);
				RequestDispatcher rd = request.getRequestDispatcher("/login.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				e.printStackTrace();
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.VERIFY_INFO);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("SIGNUP1".equalsIgnoreCase(CMDTYPE)){
			try {
				UserPojo userPojo = new UserPojo();
				userPojo.setFirstName(request.getParameter("first_name"));
				userPojo.setLastName(request.getParameter("last_name"));
				userPojo.setEmail(request.getParameter("email"));
				// The email doubles as the user id, so getSignupPoint below and later steps that
				// use getUserId are keyed by the email address.
				userPojo.setUserId(request.getParameter("email"));
				userPojo.setMemberShip(request.getParameter("signup"));
				userPojo.setPinNo(request.getParameter("pinNo"));
				ReferredUserDao dao = new ReferredUserDao(Databases.LYGHTNYNG);
				// Splits the flow: a repeat signup reuses its existing customer id and goes to
				// intermediate.jsp, while a new one is inserted and continues to page2.jsp.
				boolean isAlreadySignup = dao.isAlreadySignup(userPojo);
				// getSession() with no argument creates a session when none exists, since this
				// first step cannot rely on an earlier page having made one.
				HttpSession session = request.getSession();
				if(isAlreadySignup){
					userPojo.setId(dao.getCustomerId(userPojo));
					userPojo.setTotalPoints(dao.getSignupPoint(userPojo.getUserId()));
					session.setAttribute("userPojo", userPojo);
					RequestDispatcher rd = request.getRequestDispatcher("/join/intermediate.jsp");
					rd.forward(request, response);
				}
				else{
					// insertUserStep1 returns the new customer id, kept on the pojo so SIGNUP2 and
					// SIGNUP3 work on the same customer.
					userPojo.setId(dao.insertUserStep1(userPojo));
					userPojo.setTotalPoints(dao.getSignupPoint(userPojo.getUserId()));
					// isReferedUser returns the referrer's id or null; only a referred signup
					// credits that referrer's upline with points tagged "First" and calls
					// updateRefUser.
					String refUser = dao.isReferedUser(userPojo);
					if(refUser != null){
						Map<String, String> uplineCustIds = dao.findUpperLevelUsers(refUser, LyghtnyngConstants.UPLINE_LEVEL);
						dao.insertPointsDecs(uplineCustIds,userPojo,"First");
						dao.updateRefUser(userPojo);
					}
					// Kept in the session rather than the request because SIGNUP2 and SIGNUP3
					// arrive as separate requests and read it back under this key.
					session.setAttribute("userPojo", userPojo);
					RequestDispatcher rd = request.getRequestDispatcher("/join/page2.jsp");
					rd.forward(request, response);
				}
				
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_SIGNUP1);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("SIGNUP2".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				// Continues the object SIGNUP1 stored; with no session or no "userPojo" attribute
				// the setters below throw and the catch reports EXP_IN_SIGNUP2.
				UserPojo userPojo = (UserPojo)session.getAttribute("userPojo");
				userPojo.setAddress1(request.getParameter("address1"));
				userPojo.setAddress2(request.getParameter("address2"));
				userPojo.setAlternameEmail(request.getParameter("alternate_email"));
				userPojo.setCity(request.getParameter("city"));				
				userPojo.setState(request.getParameter("state"));
				userPojo.setCounty(request.getParameter("county"));
				userPojo.setZip(request.getParameter("zip"));
				userPojo.setCountry(request.getParameter("country"));
				userPojo.setHPhone1(request.getParameter("phone1"));
				userPojo.setHPhone2(request.getParameter("phone2"));
				userPojo.setHPhone3(request.getParameter("phone3"));
				userPojo.setOPhone1(request.getParameter("cell1"));
				userPojo.setOPhone2(request.getParameter("cell2"));
				userPojo.setOPhone3(request.getParameter("cell3"));
				userPojo.setPassword(request.getParameter("password"));
				ReferredUserDao dao = new ReferredUserDao(Databases.LYGHTNYNG);
				// The setters changed the object held by the session, so the address, phones and
				// password set here stay on it for SIGNUP3.
				dao.updateSignup2(userPojo);
				// Points are re-read after the update and stored on the session object before
				// page3.jsp renders.
				userPojo.setTotalPoints(dao.getSignupPoint(userPojo.getUserId()));
				RequestDispatcher rd = request.getRequestDispatcher("/join/page3.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_SIGNUP2);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("SIGNUP3".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				UserPojo userPojo = (UserPojo)session.getAttribute("userPojo");
				// getParameterValues returns null when no box in a group is ticked; each null
				// becomes an empty list, so updateUser never receives a null for these three
				// lists.
				String[] hobbies = request.getParameterValues("hobbies");
				String[] childrensAge = request.getParameterValues("children_ages");
				String[] pets = request.getParameterValues("pets");
				userPojo.setHobbies(hobbies != null ? Arrays.asList(hobbies) : new ArrayList<String>());
				userPojo.setMeritalStatus(request.getParameter("marital_status"));
				userPojo.setChildrensAge(childrensAge != null ? Arrays.asList(childrensAge) : new ArrayList<String>());
				userPojo.setPets(pets != null ? Arrays.asList(pets) :  new ArrayList<String>());
				userPojo.setAboutYourSelf(request.getParameter("about_your_self"));
				ReferredUserDao dao = new ReferredUserDao(Databases.LYGHTNYNG);
				boolean isUpdated = dao.updateUser(userPojo);
				// Only a true result completes the signup: the session id is rotated and the same
				// userID and customer_id keys that LOGIN sets are stored.
				if(isUpdated ){
					userPojo.setTotalPoints(dao.getSignupPoint(userPojo.getUserId()));
					// changeSessionId keeps the session's attributes, including userPojo, but
					// gives the session a new id before the login keys are written.
					request.changeSessionId();
					session.setAttribute("userID", userPojo.getUserId());
					session.setAttribute("customer_id", userPojo.getId());
					request.setAttribute("signup", "success");
					RequestDispatcher rd = request.getRequestDispatcher("/join/thanks.jsp");
					rd.forward(request, response);
				}
				else{
					// A false result reaches the same thanks page with signup=fail and leaves the
					// session without login keys.
					request.setAttribute("signup", "fail");
					RequestDispatcher rd = request.getRequestDispatcher("/join/thanks.jsp");
					rd.forward(request, response);
				}
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_SIGNUP3);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("LOGIN".equalsIgnoreCase(CMDTYPE)){
			try {
				LoginPojo loginPojo = new LoginPojo();
				loginPojo.setUserID(request.getParameter("userID"));
				loginPojo.setPassword(request.getParameter("password"));
				ReferredUserDao dao = new ReferredUserDao(Databases.LYGHTNYNG);
				// isValidUser returns a filled LoginPojo for a matching user id and password, or
				// null otherwise; the returned object replaces the one built from the form.
				loginPojo = dao.isValidUser(loginPojo);
				if(loginPojo != null){
					// Login points are recorded before the history row; saveLoginHistory returns
					// the row id kept as history_id, and isDisplaySlide's value is stored as
					// isSlider.
					dao.insertLoginPoint(loginPojo);
					loginPojo.setLoginFrom(request.getParameter("referPage"));
					int hId = dao.saveLoginHistory(loginPojo);
					String isSlider = dao.isDisplaySlide(loginPojo);
					RequestDispatcher rd = request.getRequestDispatcher("/account/index.jsp");
					// getSession() creates a session if needed; changeSessionId then gives it a
					// new id, so the id the browser held before login no longer refers to this
					// session.
					HttpSession session = request.getSession();
					request.changeSessionId();
					session.setAttribute("userID", loginPojo.getUserID());
					session.setAttribute("customer_id", loginPojo.getCustId());
					session.setAttribute("email", loginPojo.getEmail());
					session.setAttribute("loginId", loginPojo.getId());
					session.setAttribute("history_id", hId);
					session.setAttribute("isSlider", isSlider);
					// Forwarding after all session keys are written lets the account page read
					// them during this same request.
					rd.forward(request, response);
				}
				else{
					// Wrong credentials are not an error: the user goes back to login.jsp with
					// isNotValidUser set to "true".
					request.setAttribute("isNotValidUser", "true");
					RequestDispatcher rd = request.getRequestDispatcher("/login.jsp");
					rd.forward(request, response);
				}
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_LOGIN);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("FORGOTPASSWORD".equalsIgnoreCase(CMDTYPE)){
			try {				
				LoginPojo loginPojo = new LoginPojo();
				loginPojo.setUserID(request.getParameter("forgotuserID"));
				ReferredUserDao dao = new ReferredUserDao(Databases.LYGHTNYNG);
				// Looks up the user by the submitted name; a null result means no match.
				LoginPojo foundPassword = dao.forgotPassword(loginPojo); 
				// Mail is sent only on a match; the page receives foundPassword either way, so a
				// null attribute itself signals that nothing was found.
				if(foundPassword != null){
					Util.sendMail("Your password", "Dear "+foundPassword.getFirstName()+" "+foundPassword.getLastName()+",\n\nThe password for the user name "
							+foundPassword.getUserID()+" is: "+foundPassword.getPassword()+"\n", foundPassword.getEmail(), LyghtnyngConstants.MAIL_FROM, "text/plain");
				}
				request.setAttribute("foundPassword", foundPassword);
				RequestDispatcher rd = request.getRequestDispatcher("/sentPassword.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				// Reports EXP_IN_LOGIN, the same code the LOGIN branch uses.
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_LOGIN);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("UPDATELINK".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				LinksPojo link = new LinksPojo();
				// linkId must parse as an int; otherwise NumberFormatException sends the user to
				// the error page.
				link.setId(Integer.parseInt(request.getParameter("linkId")));
				link.setLink(request.getParameter("link"));
				link.setUrl(request.getParameter("url"));
				// The owner comes from the session's userID, not from the request, so the DAO
				// always receives the logged-in user as owner.
				link.setOwner((String) session.getAttribute("userID"));
				MyAccountDao dao = new MyAccountDao(Databases.LYGHTNYNG);
				dao.updateLinks(link);
				RequestDispatcher rd = request.getRequestDispatcher("/links/index.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				// Reports EXP_IN_REFER, the code shared by every link, group, template and
				// directory branch.
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("ADDLINK".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				LinksPojo link = new LinksPojo();
				link.setLink(request.getParameter("link"));
				link.setUrl(request.getParameter("url"));
				// Carries no id, since addLinks creates a new entry; as in UPDATELINK, a missing
				// session makes this line throw.
				link.setOwner((String) session.getAttribute("userID"));
				MyAccountDao dao = new MyAccountDao(Databases.LYGHTNYNG);
				dao.addLinks(link);
				RequestDispatcher rd = request.getRequestDispatcher("/links/index.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("DELETELINK".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				LinksPojo link = new LinksPojo();
				link.setId(Integer.parseInt(request.getParameter("linkId")));
				// Deleting needs only the numeric id and the session owner.
				link.setOwner((String) session.getAttribute("userID"));
				MyAccountDao dao = new MyAccountDao(Databases.LYGHTNYNG);
				dao.deleteLinks(link);
				RequestDispatcher rd = request.getRequestDispatcher("/links/index.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("ADDGROUP".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				UserGroupPojo group = new UserGroupPojo();
				// custId is filled from the session's "userID" string, not from "customer_id"; the
				// same holds in DELETEGROUP and EDITGROUP.
				group.setCustId((String) session.getAttribute("userID"));
				group.setGroupName(request.getParameter("groupName"));
				// New groups always start with status "Active".
				group.setStatus("Active");
				MyAccountDao dao = new MyAccountDao(Databases.LYGHTNYNG);
				// The boolean becomes groupAdded "success" or "fail"; both outcomes render
				// groups/index.jsp.
				boolean addGroup = dao.addGroup(group);
				if(addGroup){
					request.setAttribute("groupAdded", "success");
				}
				else{
					request.setAttribute("groupAdded", "fail");
				}
				RequestDispatcher rd = request.getRequestDispatcher("/groups/index.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("DELETEGROUP".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				UserGroupPojo group = new UserGroupPojo();
				group.setCustId((String) session.getAttribute("userID"));
				// groupId must be numeric or the generic catch handles the NumberFormatException.
				group.setId(Integer.parseInt(request.getParameter("groupId")));
				MyAccountDao dao = new MyAccountDao(Databases.LYGHTNYNG);
				dao.deleteGroup(group);
				RequestDispatcher rd = request.getRequestDispatcher("/groups/index.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("EDITGROUP".equalsIgnoreCase(CMDTYPE)){
			try {
				HttpSession session = request.getSession(false);
				UserGroupPojo group = new UserGroupPojo();
				group.setCustId((String) session.getAttribute("userID"));
				group.setGroupName(request.getParameter("groupName"));
				group.setId(Integer.parseInt(request.getParameter("groupId")));
				MyAccountDao dao = new MyAccountDao(Databases.LYGHTNYNG);
				dao.editGroup(group);
				RequestDispatcher rd = request.getRequestDispatcher("/groups/index.jsp");
				rd.forward(request, response);
			} catch(GlobalException e) {
				request.setAttribute(LyghtnyngConstants.EXP,e.geterrCode());
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("EMAILTEMP".equalsIgnoreCase(CMDTYPE)){
			try {
				EmailTempPojo emailTemp = new EmailTempPojo();
				// Touches no database: it only wraps the two ids for changeTemp.jsp; new
				// Integer(String) throws NumberFormatException for a missing or non-numeric id,
				// handled by the catch below.
				emailTemp.setGroupId(new Integer(request.getParameter("groupId")));
				emailTemp.setTempId(new Integer(request.getParameter("templateId")));
				request.setAttribute("EmailTemp", emailTemp);
				RequestDispatcher rd = request.getRequestDispatcher("/mailtemplates/changeTemp.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("EMAILTEMPNEXT".equalsIgnoreCase(CMDTYPE)){
			try {
				EmailTempPojo emailTemp = new EmailTempPojo();
				// Builds the same attribute and forwards to the same page as EMAILTEMP.
				emailTemp.setGroupId(new Integer(request.getParameter("groupId")));
				emailTemp.setTempId(new Integer(request.getParameter("templateId")));
				request.setAttribute("EmailTemp", emailTemp);
				RequestDispatcher rd = request.getRequestDispatcher("/mailtemplates/changeTemp.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("DIRECTORY".equalsIgnoreCase(CMDTYPE)){
			try {
				DirectorySearchPojo directory = new DirectorySearchPojo();
				// Passes odr and srch through unchanged, null included; the DAO returns a String,
				// stored as "members".
				directory.setOrder(request.getParameter("odr"));
				directory.setSearchKey(request.getParameter("srch"));
				String members = new ReportDao(Databases.LYGHTNYNG).getDirectoryListingFromDB(directory);
				request.setAttribute("members", members);
				RequestDispatcher rd = request.getRequestDispatcher("/directory/index.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("DIRECTORYSEARCH".equalsIgnoreCase(CMDTYPE)){
			try {
				DirectorySearchPojo directory = new DirectorySearchPojo();
				// Order is forced to "" and only searchKey is taken from the request; the DAO
				// returns a List, stored as "searchResult".
				directory.setOrder("");
				directory.setSearchKey(request.getParameter("searchKey"));
				List searchres = new ReportDao(Databases.LYGHTNYNG).getDirectorySearch(directory);
				request.setAttribute("searchResult", searchres);
				RequestDispatcher rd = request.getRequestDispatcher("/directory/searchResult.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_IN_REFER);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
		else if("STORESEARCH".equalsIgnoreCase(CMDTYPE)){
			try {
				StoreSearchPojo pojo = new StoreSearchPojo();
				String productSearch = "",productSearch_advance = "";
				// productSearch wins when non-empty; productSearch_advance is read only when
				// productSearch is absent or empty. For example, "" and "lamp" give product name
				// "lamp", while "chair" ignores the advanced field.
				productSearch = request.getParameter("productSearch") != null ? request.getParameter("productSearch") : "";
				if("".equals(productSearch)){
					productSearch_advance = request.getParameter("productSearch_advance") != null ? request.getParameter("productSearch_advance") : "";
				}
				// An empty categorySearch maps to 0; any other value goes to parseInt, so a
				// missing or non-numeric value throws and ends on error.jsp with
				// EXP_WHILE_SEARCH_STORE_PRODUCT.
				pojo.setCatogoryId(!"".equals(request.getParameter("categorySearch")) ? Integer.parseInt(request.getParameter("categorySearch")) : 0);
				// Missing company and member filters become "" rather than null.
				pojo.setCompanyName(request.getParameter("companySearch") != null ? request.getParameter("companySearch") : "");
				pojo.setMemberName(request.getParameter("membersSearch") != null ? request.getParameter("membersSearch") : "");
				pojo.setProductName("".equals(productSearch) ? productSearch_advance : productSearch);
				List productList = new ReportDao(Databases.LYGHTNYNG).getStoreProducts(pojo);
				request.setAttribute("productList", productList);
				RequestDispatcher rd = request.getRequestDispatcher("/store/searchProducts.jsp");
				rd.forward(request, response);
			}
			catch (Exception e) {
				e.printStackTrace();
				request.setAttribute(LyghtnyngConstants.EXP,LyghtnyngConstants.ErrorCodes.EXP_WHILE_SEARCH_STORE_PRODUCT);
				RequestDispatcher rd = request.getRequestDispatcher("/error.jsp");
				rd.forward(request, response);
			}
		}
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		// Delegating here lets each CMDTYPE work the same whether a form is posted or a link is
		// followed.
		doGet(request, response);
	}

}
