#!/usr/bin/env bash
# Builds the app and runs its tests on a clean checkout: installs Debian's aapt and framework
# resources and the stand-in server's npm packages when missing, then runs Maven (each test starts
# its own stand-in server).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res
fi
[ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --no-audit --no-fund)
mvn -B test "$@"
