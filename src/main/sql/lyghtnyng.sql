-- The lyghtnyng database: every table the code reads or writes, with the columns it names.
-- Load with: mysql -uroot < src/main/sql/lyghtnyng.sql
CREATE DATABASE IF NOT EXISTS lyghtnyng DEFAULT CHARACTER SET utf8mb4;
USE lyghtnyng;

CREATE TABLE customer (
	id INT AUTO_INCREMENT PRIMARY KEY,
	userid VARCHAR(100),
	first_name VARCHAR(100),
	last_name VARCHAR(100),
	email VARCHAR(150),
	alternate_email VARCHAR(150),
	membership VARCHAR(50),
	signUpLevel VARCHAR(20),
	signup_date DATETIME NULL,
	emailed_date DATETIME NULL,
	user_img_id VARCHAR(20),
	add_one VARCHAR(200),
	add_two VARCHAR(200),
	city VARCHAR(100),
	county VARCHAR(100),
	state VARCHAR(100),
	zip_code VARCHAR(20),
	country VARCHAR(100),
	phone_no1 VARCHAR(20),
	phone_no2 VARCHAR(20),
	phone_no3 VARCHAR(20),
	cell_no1 VARCHAR(20),
	cell_no2 VARCHAR(20),
	cell_no3 VARCHAR(20),
	merital_status VARCHAR(30),
	about_your_self TEXT,
	deleted VARCHAR(20),
	advertise VARCHAR(20),
	post_product VARCHAR(20),
	post_offered VARCHAR(20),
	post_wanted VARCHAR(20),
	post_blog VARCHAR(20),
	billable VARCHAR(10)
);

CREATE TABLE login (
	id INT AUTO_INCREMENT PRIMARY KEY,
	cust_id INT,
	user_name VARCHAR(100),
	user_pass VARCHAR(100),
	user_role VARCHAR(30),
	login_status VARCHAR(20) DEFAULT 'Enable'
);

CREATE TABLE login_history (
	id INT AUTO_INCREMENT PRIMARY KEY,
	login_id INT,
	cust_id INT,
	login_from VARCHAR(255),
	login_time DATETIME NULL,
	logout_from VARCHAR(255),
	logout_time DATETIME NULL
);

CREATE TABLE REFERED_USER (
	PIN_NO VARCHAR(20),
	REFERED_BY VARCHAR(100),
	EMAIL VARCHAR(150),
	FIRST_NAME VARCHAR(100),
	LAST_NAME VARCHAR(100),
	MESSAGE TEXT,
	USERID VARCHAR(100),
	REFERED_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE POINT_MASTER (
	POINT_CATEGORY VARCHAR(20),
	POINT_VALUE INT
);

CREATE TABLE USERS_POINTS (
	USERID VARCHAR(100),
	POINT VARCHAR(20),
	REASON VARCHAR(255),
	POINT_INSERT_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE HOBBY_MASTER (
	ID INT AUTO_INCREMENT PRIMARY KEY,
	HOBBY_NAME VARCHAR(100)
);

CREATE TABLE USER_HOBBIES (
	USERID VARCHAR(100),
	HOBBY VARCHAR(100)
);

CREATE TABLE USER_CHILDREN_AGES (
	USERID VARCHAR(100),
	AGES VARCHAR(20)
);

CREATE TABLE USER_PETS (
	USERID VARCHAR(100),
	PETNAME VARCHAR(100)
);

CREATE TABLE plinks (
	id INT AUTO_INCREMENT PRIMARY KEY,
	owner VARCHAR(100),
	link VARCHAR(255),
	url VARCHAR(255)
);

CREATE TABLE pContactGroup (
	id INT AUTO_INCREMENT PRIMARY KEY,
	owner VARCHAR(100),
	group_name VARCHAR(100),
	status VARCHAR(20)
);

CREATE TABLE content (
	title VARCHAR(100),
	body TEXT
);

CREATE TABLE states (
	state_id INT AUTO_INCREMENT PRIMARY KEY,
	short_name VARCHAR(5),
	state_name VARCHAR(100)
);

CREATE TABLE company (
	id INT AUTO_INCREMENT PRIMARY KEY,
	cust_id INT,
	comp_name VARCHAR(150),
	comp_site VARCHAR(255),
	comp_add_one VARCHAR(200),
	comp_city VARCHAR(100),
	comp_county VARCHAR(100),
	comp_state VARCHAR(100),
	comp_zip_code VARCHAR(20),
	fax_no1 VARCHAR(20),
	fax_no2 VARCHAR(20),
	fax_no3 VARCHAR(20),
	comp_keywords VARCHAR(255),
	comp_short_desc VARCHAR(255),
	comp_desc TEXT,
	comp_img_id INT,
	facebook_url VARCHAR(255),
	twitter_url VARCHAR(255),
	youtube_url VARCHAR(255),
	linkedin_url VARCHAR(255),
	show_f_url VARCHAR(20),
	show_t_url VARCHAR(20),
	show_y_url VARCHAR(20),
	show_l_url VARCHAR(20),
	featured VARCHAR(20),
	comp_status VARCHAR(20)
);

CREATE TABLE category (
	id INT AUTO_INCREMENT PRIMARY KEY,
	c_name VARCHAR(100)
);

CREATE TABLE product (
	id INT AUTO_INCREMENT PRIMARY KEY,
	cust_id INT,
	comp_id INT,
	c_id INT,
	pro_name VARCHAR(150),
	pro_stock_num VARCHAR(50),
	pro_thumb_img_id INT,
	pro_large_img_id INT,
	pro_img_ids VARCHAR(255),
	pro_short_desc VARCHAR(255),
	pro_desc TEXT,
	pro_keywords VARCHAR(255),
	pro_real_price DECIMAL(10,2),
	pro_offered_price DECIMAL(10,2),
	pro_priorty VARCHAR(20),
	pro_status VARCHAR(20)
);

CREATE TABLE service (
	id INT AUTO_INCREMENT PRIMARY KEY,
	cust_id INT,
	c_id INT,
	cat_id INT,
	srv_name VARCHAR(150),
	srv_thumb_img_id INT,
	srv_large_img_id INT,
	srv_short_desc VARCHAR(255),
	srv_desc TEXT,
	srv_keywords VARCHAR(255),
	srv_priorty VARCHAR(20),
	srv_status VARCHAR(20)
);

CREATE TABLE blog_topic (
	topic_name VARCHAR(150),
	topic_desc TEXT
);

CREATE TABLE all_files (
	id INT AUTO_INCREMENT PRIMARY KEY,
	file_data LONGBLOB,
	file_name VARCHAR(255),
	file_mimetype VARCHAR(100),
	file_type VARCHAR(50),
	file_desc VARCHAR(255)
);

CREATE TABLE templatemaster (
	id INT AUTO_INCREMENT PRIMARY KEY,
	timage LONGBLOB
);

-- insertStormPoints shows that the category Pn is worth n points
INSERT INTO POINT_MASTER (POINT_CATEGORY, POINT_VALUE) VALUES ('P1', 1), ('P2', 2), ('P3', 3), ('P4', 4), ('P5', 5);

INSERT INTO HOBBY_MASTER (HOBBY_NAME) VALUES ('Reading'), ('Music'), ('Travel'), ('Sports'), ('Cooking');

INSERT INTO states (short_name, state_name) VALUES ('CA', 'California'), ('NY', 'New York'), ('TX', 'Texas'), ('WA', 'Washington');

-- the referral mail's subject and body, read by ReferredUserDao.getEmailSubject
INSERT INTO content (title, body) VALUES ('REFERAL_EMAIL_SUBJECT', 'A friend invites you to join'),
	('REFERAL_MESSAGE_BODY', 'You are invited to sign up. Sign up with this email address and the PIN below to join your friend.');
