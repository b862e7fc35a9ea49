#!/usr/bin/env bash
# Starts Requirements Manager from the repository root: the database first, then the program.
set -euo pipefail
cd "$(dirname "$0")"
bash db/start-db.sh
[ -f target/requirements-manager.jar ] || mvn -q package -DskipTests
exec java -jar target/requirements-manager.jar
