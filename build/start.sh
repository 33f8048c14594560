#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, against the stand-in server, and prints each
# screen it reaches. Usage: bash build/start.sh [email [password]] (logs in on the login screen).
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --no-audit --no-fund)
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    ${1:+-Demail="$1"} ${2:+-Dpassword="$2"} -Dstyle.color=never | grep -a -o 'SCREEN.*'
