#!/bin/bash
# Makes sure a MariaDB answers on 127.0.0.1:3306 as root with an empty password, for the stand-in robot
# and the tests: when none answers, installs Debian's mariadb-server if mariadbd is missing, starts it
# and lets root log in over TCP with an empty password; then loads stubs/sample.sql when its data is absent.
set -e
cd "$(dirname "$0")"
tcp() { mariadb -h127.0.0.1 -P3306 -uroot "$@"; }
if ! tcp -e 'SELECT 1' >/dev/null 2>&1; then
	if [ ! -x /usr/sbin/mariadbd ]; then
		apt-get update
		DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
	fi
	install -d -o mysql -g mysql /run/mysqld
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
	for i in $(seq 60); do
		mariadb -uroot -e 'SELECT 1' >/dev/null 2>&1 && break
		sleep 1
	done
	# A fresh Debian install lets root in only through the socket
	tcp -e 'SELECT 1' >/dev/null 2>&1 || mariadb -uroot -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket \
		OR mysql_native_password USING PASSWORD(''); CREATE USER IF NOT EXISTS root@'127.0.0.1'; \
		GRANT ALL ON *.* TO root@'127.0.0.1' WITH GRANT OPTION"
	tcp -e 'SELECT 1' >/dev/null
fi
[ -n "$(tcp -N -e "SELECT 1 FROM information_schema.VIEWS WHERE TABLE_SCHEMA='gw_trs' AND TABLE_NAME='v_article_all'")" ] \
	|| tcp < sample.sql
