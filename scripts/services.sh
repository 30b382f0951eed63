#!/usr/bin/env bash
# Installs (from Debian's packages) and starts on loopback the servers the programs need:
# MariaDB 127.0.0.1:3306 (database "services", user services/services, plus the schema "wanda"),
# Redis 127.0.0.1:6379 and ZooKeeper 127.0.0.1:2181 (the Dubbo registry). Idempotent; run as root.
set -euo pipefail

need=()
command -v mariadbd >/dev/null 2>&1 || need+=(mariadb-server mariadb-client)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
[ -x /usr/share/zookeeper/bin/zkServer.sh ] || need+=(zookeeper)
command -v curl >/dev/null 2>&1 || need+=(curl)
if [ ${#need[@]} -gt 0 ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
fi

wait_port() { # host port name
    for _ in $(seq 1 60); do
        (exec 3<>"/dev/tcp/$1/$2") 2>/dev/null && return 0
        sleep 1
    done
    echo "$3 did not start on $1:$2" >&2
    return 1
}

# MariaDB
if ! (exec 3<>/dev/tcp/127.0.0.1/3306) 2>/dev/null; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
    (setsid mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 \
        --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
        --lower-case-table-names=1 >/var/log/mariadbd-services.log 2>&1 &)
    wait_port 127.0.0.1 3306 MariaDB
fi
for _ in $(seq 1 30); do mariadb -uroot -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS services DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS wanda DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'services'@'127.0.0.1' IDENTIFIED BY 'services';
CREATE USER IF NOT EXISTS 'services'@'localhost' IDENTIFIED BY 'services';
GRANT ALL ON services.* TO 'services'@'127.0.0.1';
GRANT ALL ON services.* TO 'services'@'localhost';
GRANT ALL ON wanda.* TO 'services'@'127.0.0.1';
GRANT ALL ON wanda.* TO 'services'@'localhost';
FLUSH PRIVILEGES;
SQL

# Redis
if ! (exec 3<>/dev/tcp/127.0.0.1/6379) 2>/dev/null; then
    redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no >/dev/null
    wait_port 127.0.0.1 6379 Redis
fi

# ZooKeeper
if ! (exec 3<>/dev/tcp/127.0.0.1/2181) 2>/dev/null; then
    mkdir -p /var/lib/zookeeper /var/log/zookeeper
    cfg=/etc/zookeeper/conf/zoo.cfg
    grep -q '^clientPortAddress=' "$cfg" || echo 'clientPortAddress=127.0.0.1' >> "$cfg"
    grep -q '^admin.enableServer=' "$cfg" || echo 'admin.enableServer=false' >> "$cfg"
    ZOO_LOG_DIR=/var/log/zookeeper ZOOCFGDIR=/etc/zookeeper/conf \
        /usr/share/zookeeper/bin/zkServer.sh start "$cfg" >/dev/null 2>&1
    wait_port 127.0.0.1 2181 ZooKeeper
fi
echo "MariaDB, Redis and ZooKeeper are up on 127.0.0.1"
