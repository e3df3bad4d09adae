#!/bin/sh
# Makes the TLS material for StubServer in DIR (default target/stub-tls):
#   DIR/server.p12  PKCS12 key store: key pair and self-signed certificate for every host in ./hosts
#   DIR/trust.p12   PKCS12 trust store holding that certificate (for -Djavax.net.ssl.trustStore)
#   DIR/server.pem  the certificate, for curl --cacert
# Both stores use the password PASS (default "changeit"). Usage: keystore.sh [DIR] [PASS]
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${1:-target/stub-tls}
PASS=${2:-changeit}
SAN="ip:127.0.0.1$(grep -v '^#' "$HERE/hosts" | tr -s ' \t' '\n' | grep -v '^127\.0\.0\.1$' | grep . | sed 's/^/,dns:/' | tr -d '\n')"
mkdir -p "$DIR"
# Kept once made, so that every JVM of a run trusts the server it finds already listening.
[ -f "$DIR/server.p12" ] && [ -f "$DIR/trust.p12" ] && exit 0
rm -f "$DIR/server.p12" "$DIR/trust.p12" "$DIR/server.pem"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.paintbook.example, O=StubServer" \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore "$DIR/server.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null
keytool -exportcert -rfc -alias stub -keystore "$DIR/server.p12" -storepass "$PASS" -file "$DIR/server.pem" >/dev/null
keytool -importcert -noprompt -alias stub -file "$DIR/server.pem" -storetype PKCS12 -keystore "$DIR/trust.p12" -storepass "$PASS" >/dev/null
echo "$DIR/server.p12 $DIR/trust.p12 (password $PASS)"
