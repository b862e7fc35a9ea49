#!/usr/bin/env bash
# Starts the MariaDB server that Requirements Manager uses, on 127.0.0.1:3306, with its data in
# db/data. Installs Debian's mariadb-server when it is missing, and creates the database, its
# user, schema and seed when they are not there yet. Running it again is harmless.
# Run as root.
set -euo pipefail

here=$(cd "$(dirname "$0")" && pwd)
data="$here/data"
sock="$data/mariadb.sock"
db=requirements_manager
user=requirements
pass=requirements

if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
    # The package's own server, where its install started one, would hold port 3306.
    service mariadb stop >/dev/null 2>&1 || true
fi

# Sistema names utilizador and gerir in lower case, so table names are kept case-insensitive.
opts=(--no-defaults --datadir="$data" --socket="$sock" --port=3306 --bind-address=127.0.0.1
      --lower-case-table-names=1 --character-set-server=utf8mb4 --user=root --pid-file="$data/mariadb.pid")

if [ ! -d "$data/mysql" ]; then
    mkdir -p "$data"
    mariadb-install-db "${opts[@]}" >"$here/install-db.log" 2>&1
fi

if ! mariadb-admin --no-defaults --socket="$sock" -uroot ping >/dev/null 2>&1; then
    nohup /usr/sbin/mariadbd "${opts[@]}" >"$data/mariadbd.log" 2>&1 &
    for _ in $(seq 60); do
        mariadb-admin --no-defaults --socket="$sock" -uroot ping >/dev/null 2>&1 && break
        sleep 1
    done
fi

sql() { mariadb --no-defaults --socket="$sock" --default-character-set=utf8mb4 -uroot "$@"; }

sql -e "CREATE DATABASE IF NOT EXISTS $db CHARACTER SET utf8mb4;
        CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
        CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$pass';
        GRANT ALL ON $db.* TO '$user'@'localhost', '$user'@'127.0.0.1';
        GRANT ALL ON ${db}_test.* TO '$user'@'localhost', '$user'@'127.0.0.1';"

if [ -z "$(sql -N -e "SHOW TABLES FROM $db LIKE 'utilizador'")" ]; then
    sql "$db" < "$here/schema.sql"
    sql "$db" < "$here/seed.sql"
fi
