#!/usr/bin/env bash
# Makes the self-signed certificate that the stand-in server in stubs/server uses for the
# https host, once per build folder. The start and the tests trust it through
# javax.net.ssl.trustStore.
set -euo pipefail
store="$1/stub-server.p12"
[ -f "$store" ] && exit 0
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=app.example" -ext "SAN=dns:app.example,dns:api.example" \
    -storetype PKCS12 -keystore "$store" -storepass stubserver -keypass stubserver >/dev/null
