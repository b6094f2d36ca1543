#!/usr/bin/env bash
# Installs (if missing) and starts MariaDB on 127.0.0.1:3306, then creates the schema and user
# named in src/main/resources/application.yml. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
yml=src/main/resources/application.yml
DB=$(sed -n 's/^    name: *//p' $yml | head -1)
USER=$(sed -n 's/^    username: *//p' $yml | head -1)
PASS=$(sed -n 's/^    password: *//p' $yml | head -1)

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin --protocol=socket -uroot status >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || mysql_install_db --user=mysql >/dev/null
    (mysqld_safe --user=mysql --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do
        mysqladmin --protocol=socket -uroot status >/dev/null 2>&1 && break
        sleep 1
    done
fi
mysql --protocol=socket -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\` DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '$USER'@'localhost' IDENTIFIED BY '$PASS';
CREATE USER IF NOT EXISTS '$USER'@'127.0.0.1' IDENTIFIED BY '$PASS';
GRANT ALL PRIVILEGES ON *.* TO '$USER'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO '$USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB up: schema $DB, user $USER"
