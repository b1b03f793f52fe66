#!/bin/sh
# Makes the stand-in servers' https certificate (stubs/server, StubServers) with keytool:
# a self-signed certificate whose subjectAltName lists every host name in stubs/hosts,
# stub-keystore.p12 (the server's key) and stub-truststore.p12 (the certificate, for
# -Djavax.net.ssl.trustStore). Both stores use the password "stubpass". Run it again after
# adding names to stubs/hosts.
set -e
cd "$(dirname "$0")"
SAN=$(grep -v '^#' hosts | awk 'NF >= 2 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' | sed 's/,$//')
rm -f stub-keystore.p12 stub-truststore.p12 stub-cert.pem
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 45000 \
	-dname "CN=Stand-in servers, O=stubs" -ext "SAN=$SAN" \
	-keystore stub-keystore.p12 -storetype PKCS12 -storepass stubpass -keypass stubpass
keytool -exportcert -rfc -alias stub -keystore stub-keystore.p12 -storepass stubpass -file stub-cert.pem
keytool -importcert -noprompt -alias stub -file stub-cert.pem \
	-keystore stub-truststore.p12 -storetype PKCS12 -storepass stubpass
rm -f stub-cert.pem
