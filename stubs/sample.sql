-- Sample data for the stand-in robot (stubs/robot, a stand-in for the real collection server) and the
-- console's tests; stubs/mariadb.sh loads it when gw_trs.v_article_all (the last object here) is absent.
-- Every statement can run again over data loaded before.
-- gw_source: a source database (type 5, MySQL) with two tables, customer (primary key id) and orders
--   (no key), and the view v_customer_orders over both.
-- gw_trs: a database playing a full-text server user (type 0) with the table article (its full-text
--   database gw_trs.article), the view v_article over it (a view / virtual view) and the view v_article_all
--   over v_article (a virtual view whose back-end server is itself a virtual view: a cluster).
SET NAMES utf8mb4;
CREATE DATABASE IF NOT EXISTS gw_source DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS gw_source.customer (
	id INT PRIMARY KEY,
	name VARCHAR(50) NOT NULL COMMENT '客户名',
	city VARCHAR(30),
	created DATETIME
);
CREATE TABLE IF NOT EXISTS gw_source.orders (
	order_no VARCHAR(20),
	customer_id INT,
	amount DECIMAL(10,2),
	note TEXT
);
INSERT IGNORE INTO gw_source.customer VALUES
	(1, '张三', '北京', '2024-01-05 09:30:00'),
	(2, '李四', '上海', '2024-02-11 14:00:00'),
	(3, 'Wang Wu', 'Guangzhou', '2024-03-20 08:15:00');
DELETE FROM gw_source.orders;
INSERT INTO gw_source.orders VALUES
	('A-001', 1, 120.50, '首单'),
	('A-002', 1, 80.00, NULL),
	('B-001', 2, 35.90, 'express');
CREATE OR REPLACE VIEW gw_source.v_customer_orders AS
	SELECT c.id, c.name, o.order_no, o.amount FROM gw_source.customer c JOIN gw_source.orders o ON o.customer_id = c.id;
CREATE DATABASE IF NOT EXISTS gw_trs DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS gw_trs.article (
	title VARCHAR(200),
	author VARCHAR(50),
	pub_date DATE,
	content LONGTEXT
);
DELETE FROM gw_trs.article;
INSERT INTO gw_trs.article VALUES
	('采集网关说明', '王工', '2024-04-01', '任务从关系数据库取数据，装入全文库。'),
	('Release notes', 'Li', '2024-05-02', 'Collection tasks run on the robot.');
CREATE OR REPLACE VIEW gw_trs.v_article AS SELECT title, author, pub_date FROM gw_trs.article;
CREATE OR REPLACE VIEW gw_trs.v_article_all AS SELECT title, author, pub_date FROM gw_trs.v_article;
