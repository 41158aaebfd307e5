#!/usr/bin/env bash
# Inicia o MariaDB do projeto em 127.0.0.1:3306 (lower_case_table_names=1), instalando o pacote
# mariadb-server do Debian quando falta; dá ao root a senha de JDBCDAOFactory e carrega db/smsd.sql
# quando o banco smsd não existe. Roda como root, e de novo sem mal.
set -e
cd "$(dirname "$0")"
DADOS=/var/lib/smsd-mariadb
OPCOES="--no-defaults --datadir=$DADOS --socket=$DADOS/mysqld.sock --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1 --user=mysql"
SQL="mariadb --no-defaults --socket=$DADOS/mysqld.sock -uroot"

if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin --no-defaults -h127.0.0.1 -P3306 ping >/dev/null 2>&1; then
	[ -d "$DADOS/mysql" ] || mariadb-install-db $OPCOES >/dev/null
	mariadbd $OPCOES >>"$DADOS.log" 2>&1 &
	until mariadb-admin --no-defaults -h127.0.0.1 -P3306 ping >/dev/null 2>&1; do
		kill -0 $! || { cat "$DADOS.log"; exit 1; }
		sleep 1
	done
fi

$SQL -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('<PASSWORD>')"
$SQL -e "USE smsd" 2>/dev/null || $SQL < smsd.sql
