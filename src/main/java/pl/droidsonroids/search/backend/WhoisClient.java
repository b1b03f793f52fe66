/*
 * Picks the whois server for a host name by matching the name's ending against a fixed suffix
 * table, then sends one query over TCP port 43 and collects the whole text reply. Three static
 * tables are filled once in the static initializer and only read afterwards, and together they
 * drive lookup. The suffix table chooses the server, the charset table chooses the encoding used
 * in both directions, and the format table can wrap the host in a server-specific query. Suffixes
 * with no entry, with an empty entry, or with a web address all fall back to the IANA whois
 * server, and the result's type records which of these cases applied.
 */
package pl.droidsonroids.search.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class WhoisClient {
	/**
	 * Maps a domain suffix, including its leading dot, to one of three things: a whois host name,
	 * an empty string meaning there is no whois server, or a web address beginning with "http".
	 * LinkedHashMap keeps insertion order, and lookup takes the first suffix that matches. So
	 * every longer suffix must be put before any shorter suffix it ends with, for example ".co.ca"
	 * before ".ca".
	 */
	private static final LinkedHashMap<String, String> suffixServers;
	/**
	 * Keyed by whois server host name. Any server absent from this table is spoken to in UTF-8.
	 */
	private static final HashMap<String, String> serverCharsets;
	/**
	 * Keyed by whois server host name. Each value is a String.format pattern whose single %s
	 * receives the host. Servers absent from this table are sent the bare host name as the query.
	 */
	private static final HashMap<String, String> queryFormats;

	static {
		suffixServers = new LinkedHashMap<String, String>();
		serverCharsets = new HashMap<String, String>();
		queryFormats = new HashMap<String, String>();

		// prepare query format strings
		queryFormats.put("whois.jprs.jp", "%s /e");
		queryFormats.put("whois.crsnic.net", "domain %s");
		queryFormats.put("jobswhois.verisign-grs.com", "domain %s");
		queryFormats.put("whois.nic.cc", "domain %s");
		queryFormats.put("whois.nic.tv", "domain %s");
		queryFormats.put("whois.denic.de", "-C UTF-8 -T dn,ace %s");
		queryFormats.put("whois.dk-hostmaster.dk", "--charset=utf-8 --show-handles %s");

		// prepare server list
		suffixServers.put(".br.com", "whois.centralnic.net");
		suffixServers.put(".cn.com", "whois.centralnic.net");
		suffixServers.put(".de.com", "whois.centralnic.net");
		suffixServers.put(".eu.com", "whois.centralnic.net");
		suffixServers.put(".gb.com", "whois.centralnic.net");
		suffixServers.put(".gb.net", "whois.centralnic.net");
		suffixServers.put(".gr.com", "whois.centralnic.net");
		suffixServers.put(".hu.com", "whois.centralnic.net");
		suffixServers.put(".no.com", "whois.centralnic.net");
		suffixServers.put(".qc.com", "whois.centralnic.net");
		suffixServers.put(".ru.com", "whois.centralnic.net");
		suffixServers.put(".sa.com", "whois.centralnic.net");
		suffixServers.put(".se.com", "whois.centralnic.net");
		suffixServers.put(".se.net", "whois.centralnic.net");
		suffixServers.put(".uk.com", "whois.centralnic.net");
		suffixServers.put(".uk.net", "whois.centralnic.net");
		suffixServers.put(".us.com", "whois.centralnic.net");
		suffixServers.put(".uy.com", "whois.centralnic.net");
		suffixServers.put(".za.com", "whois.centralnic.net");
		suffixServers.put(".jpn.com", "whois.centralnic.net");
		suffixServers.put(".web.com", "whois.centralnic.net");

		suffixServers.put(".com", "whois.crsnic.net");
		// Put ahead of ".net" so names under .za.net reach their own server. ".eu.org" and
		// ".za.org" sit ahead of ".org" for the same reason.
		suffixServers.put(".za.net", "whois.za.net");
		suffixServers.put(".net", "whois.crsnic.net");
		suffixServers.put(".eu.org", "whois.eu.org");
		suffixServers.put(".za.org", "whois.za.org");
		suffixServers.put(".org", "whois.pir.org");
		suffixServers.put(".edu", "whois.educause.net");
		suffixServers.put(".gov", "whois.nic.gov");
		suffixServers.put(".int", "whois.iana.org");
		// An empty value makes lookup query IANA instead, with the NO_SERVER type.
		suffixServers.put(".mil", ""); // no whois server
		// ".e164.arpa" and ".in-addr.arpa" must come before ".arpa" for the first-match scan ever
		// to reach them.
		suffixServers.put(".e164.arpa", "whois.ripe.net");
		suffixServers.put(".in-addr.arpa", "whois.iana.org");
		suffixServers.put(".arpa", "whois.iana.org");

		suffixServers.put(".aero", "whois.aero");
		suffixServers.put(".asia", "whois.nic.asia");
		suffixServers.put(".biz", "whois.nic.biz");
		suffixServers.put(".cat", "whois.cat");
		suffixServers.put(".coop", "whois.nic.coop");
		suffixServers.put(".info", "whois.afilias.info");
		suffixServers.put(".jobs", "jobswhois.verisign-grs.com");
		suffixServers.put(".mobi", "whois.dotmobiregistry.net");
		suffixServers.put(".museum", "whois.museum");
		suffixServers.put(".name", "whois.nic.name");
		suffixServers.put(".post", "whois.dotpostregistry.net");
		suffixServers.put(".pro", "whois.registrypro.pro");
		suffixServers.put(".tel", "whois.nic.tel");
		suffixServers.put(".travel", "whois.nic.travel");
		suffixServers.put(".xxx", "whois.nic.xxx");

		suffixServers.put(".ac", "whois.nic.ac");
		suffixServers.put(".ad", ""); // no whois server
		suffixServers.put(".ae", "whois.aeda.net.ae");
		suffixServers.put(".af", "whois.nic.af");
		suffixServers.put(".ag", "whois.nic.ag");
		suffixServers.put(".ai", "whois.ai");
		suffixServers.put(".al", ""); // no whois server
		suffixServers.put(".am", "whois.nic.am");
		suffixServers.put(".an", ""); // no whois server
		suffixServers.put(".ao", ""); // no whois server
		suffixServers.put(".aq", ""); // no whois server
		// Values beginning with "htt" are web pages, not whois hosts. lookup never connects to
		// them; it queries IANA and keeps the address only in the result.
		suffixServers.put(".ar", "http://www.nic.ar/");
		suffixServers.put(".as", "whois.nic.as");
		// Put ahead of ".at" so that the more specific entry wins.
		suffixServers.put(".priv.at", "whois.nic.priv.at");
		suffixServers.put(".at", "whois.nic.at");
		suffixServers.put(".au", "whois.ausregistry.net.au");
		suffixServers.put(".aw", ""); // no whois server
		suffixServers.put(".ax", ""); // no whois server
		suffixServers.put(".az", "http://www.nic.az/");
		suffixServers.put(".ba", "http://www.nic.ba/stream/whois/");
		suffixServers.put(".bb", "http://whois.telecoms.gov.bb/search_domain.php");
		suffixServers.put(".bd", "http://whois.btcl.net.bd/");
		suffixServers.put(".be", "whois.dns.be");
		suffixServers.put(".bf", ""); // no whois server
		suffixServers.put(".bg", "whois.register.bg");
		suffixServers.put(".bh", ""); // no whois server
		suffixServers.put(".bi", "https://whois.nic.bi/");
		suffixServers.put(".bj", "whois.nic.bj");
		suffixServers.put(".bm", "http://207.228.133.14/cgi-bin/lansaweb?procfun+BMWHO+BMWHO2+WHO");
		suffixServers.put(".bn", ""); // no whois server
		suffixServers.put(".bo", "whois.nic.bo");
		suffixServers.put(".br", "whois.nic.br");
		suffixServers.put(".bs", "http://www.nic.bs/cgi-bin/search.pl");
		suffixServers.put(".bt", "http://www.nic.bt/");
		suffixServers.put(".bv", ""); // no whois server
		suffixServers.put(".by", "whois.cctld.by");
		suffixServers.put(".bw", "http://www.whois.bw/");
		suffixServers.put(".bz", "whois.afilias.info");

		// The same ordering rule applies here and below: ".co.ca" before ".ca", ".edu.cn" before
		// ".cn", and ".uk.co" before ".co".
		suffixServers.put(".co.ca", "whois.co.ca");
		suffixServers.put(".ca", "whois.cira.ca");
		suffixServers.put(".cc", "whois.nic.cc");
		suffixServers.put(".cd", "whois.nic.cd");
		suffixServers.put(".cf", ""); // no whois server
		suffixServers.put(".cg", "http://www.nic.cg/cgi-bin/whois.pl");
		suffixServers.put(".ch", "whois.nic.ch");
		suffixServers.put(".ci", "www.nic.ci");
		suffixServers.put(".ck", "whois.nic.ck");
		suffixServers.put(".cl", "whois.nic.cl");
		suffixServers.put(".cm", "whois.netcom.cm");
		suffixServers.put(".edu.cn", "whois.edu.cn");
		suffixServers.put(".cn", "whois.cnnic.cn");
		suffixServers.put(".uk.co", "whois.uk.co");
		suffixServers.put(".co", "whois.nic.co");
		suffixServers.put(".cr", "http://www.nic.cr/niccr_publico/showRegistroDominiosScreen.do");
		suffixServers.put(".cu", "http://www.nic.cu/");
		suffixServers.put(".cv", "http://www.dns.cv/");
		suffixServers.put(".cw", ""); // no whois server
		suffixServers.put(".cx", "whois.nic.cx");
		suffixServers.put(".cy", "http://www.nic.cy/nslookup/online_database.php");
		suffixServers.put(".cz", "whois.nic.cz");

		suffixServers.put(".de", "whois.denic.de");
		suffixServers.put(".dj", "http://www.nic.dj/whois.php");
		suffixServers.put(".dk", "whois.dk-hostmaster.dk");
		suffixServers.put(".dm", "whois.nic.dm");
		suffixServers.put(".do", "http://www.nic.do/whois-h.php3");
		suffixServers.put(".dz", "whois.nic.dz");
		suffixServers.put(".ec", "whois.nic.ec");
		suffixServers.put(".ee", "whois.tld.ee");
		suffixServers.put(".eg", ""); // no whois server
		suffixServers.put(".er", ""); // no whois server
		suffixServers.put(".es", "https://www.nic.es/");
		suffixServers.put(".et", ""); // no whois server
		suffixServers.put(".eu", "whois.eu");

		suffixServers.put(".fi", "whois.ficora.fi");
		suffixServers.put(".fj", "whois.usp.ac.fj");
		suffixServers.put(".fk", ""); // no whois server
		suffixServers.put(".fm", "http://dot.fm/whois.html");
		suffixServers.put(".fo", "whois.nic.fo");
		suffixServers.put(".fr", "whois.nic.fr");

		suffixServers.put(".ga", ""); // no whois server
		suffixServers.put(".gb", ""); // no whois server
		suffixServers.put(".gd", "whois.adamsnames.tc");
		suffixServers.put(".ge", "http://www.registration.ge/");
		suffixServers.put(".gf", "https://www.dom-enic.com/whois.html");
		suffixServers.put(".gg", "whois.gg");
		suffixServers.put(".gh", "http://www.nic.gh/customer/search_c.htm");
		suffixServers.put(".gi", "whois.afilias.info");
		suffixServers.put(".gl", "whois.nic.gl");
		suffixServers.put(".gm", "http://www.nic.gm/htmlpages/whois.htm");
		suffixServers.put(".gn", ""); // no whois server
		suffixServers.put(".gp", "https://www.dom-enic.com/whois.html");
		suffixServers.put(".gq", ""); // no whois server
		suffixServers.put(".gr", "https://grweb.ics.forth.gr/Whois?lang=en");
		suffixServers.put(".gs", "whois.nic.gs");
		suffixServers.put(".gt", "http://www.gt/who_is.html");
		suffixServers.put(".gu", "http://gadao.gov.gu/domainsearch.htm");
		suffixServers.put(".gw", ""); // no whois server
		suffixServers.put(".gy", "whois.registry.gy");

		suffixServers.put(".hk", "whois.hkirc.hk");
		suffixServers.put(".hm", "whois.registry.hm");
		suffixServers.put(".hn", "whois.afilias.info");
		suffixServers.put(".hr", "whois.dns.hr");
		suffixServers.put(".ht", "whois.nic.ht");
		suffixServers.put(".hu", "whois.nic.hu");

		suffixServers.put(".id", "whois.pandi.or.id");
		suffixServers.put(".ie", "whois.domainregistry.ie");
		suffixServers.put(".il", "whois.isoc.org.il");
		suffixServers.put(".im", "whois.nic.im");
		suffixServers.put(".in", "whois.registry.in");
		suffixServers.put(".io", "whois.nic.io");
		suffixServers.put(".iq", ""); // no whois server
		suffixServers.put(".ir", "whois.nic.ir");
		suffixServers.put(".is", "whois.isnic.is");
		suffixServers.put(".it", "whois.nic.it");

		suffixServers.put(".je", "whois.je");
		suffixServers.put(".jm", ""); // no whois server
		suffixServers.put(".jo", "http://www.dns.jo/Whois.aspx");
		suffixServers.put(".jp", "whois.jprs.jp");

		suffixServers.put(".ke", "whois.kenic.or.ke");
		suffixServers.put(".kg", "whois.domain.kg");
		suffixServers.put(".kh", ""); // no whois server
		suffixServers.put(".ki", "whois.nic.mu");
		suffixServers.put(".km", ""); // no whois server
		suffixServers.put(".kn", "http://www.nic.kn/");
		suffixServers.put(".kp", ""); // no whois server
		suffixServers.put(".kr", "whois.kr");
		suffixServers.put(".kw", "http://www.kw/");
		suffixServers.put(".ky", "http://kynseweb.messagesecure.com/kywebadmin/");
		suffixServers.put(".kz", "whois.nic.kz");

		suffixServers.put(".la", "whois.nic.la");
		suffixServers.put(".lb", "http://www.aub.edu.lb/lbdr/");
		suffixServers.put(".lc", "whois.afilias.info");
		suffixServers.put(".li", "whois.nic.ch");
		suffixServers.put(".lk", "whois.nic.lk");
		suffixServers.put(".lr", ""); // no whois server
		suffixServers.put(".ls", "http://www.co.ls/co.asp");
		suffixServers.put(".lt", "whois.domreg.lt");
		suffixServers.put(".lu", "whois.dns.lu");
		suffixServers.put(".lv", "whois.nic.lv");
		suffixServers.put(".ly", "whois.nic.ly");

		suffixServers.put(".ma", "whois.iam.net.ma");
		suffixServers.put(".mc", ""); // no whois server
		suffixServers.put(".md", "http://www.dns.md/wh1.php");
		suffixServers.put(".me", "whois.meregistry.net");
		suffixServers.put(".mg", "whois.nic.mg");
		suffixServers.put(".mh", ""); // no whois server
		suffixServers.put(".mk", "http://dns.marnet.net.mk/registar.php");
		suffixServers.put(".ml", ""); // no whois server
		suffixServers.put(".mm", ""); // no whois server
		suffixServers.put(".mn", "whois.afilias.info");
		suffixServers.put(".mo", "http://www.monic.net.mo/");
		suffixServers.put(".mp", ""); // no whois server
		suffixServers.put(".mq", "https://www.dom-enic.com/whois.html");
		suffixServers.put(".mr", ""); // no whois server
		suffixServers.put(".ms", "whois.nic.ms");
		suffixServers.put(".mt", "https://www.nic.org.mt/dotmt/");
		suffixServers.put(".mu", "whois.nic.mu");
		suffixServers.put(".mv", ""); // no whois server
		suffixServers.put(".mw", "http://www.registrar.mw/");
		suffixServers.put(".mx", "whois.nic.mx");
		suffixServers.put(".my", "whois.domainregistry.my");
		suffixServers.put(".mz", ""); // no whois server

		suffixServers.put(".na", "whois.na-nic.com.na");
		suffixServers.put(".nc", "whois.cctld.nc");
		suffixServers.put(".ne", ""); // no whois server
		suffixServers.put(".nf", "whois.nic.nf");
		suffixServers.put(".ng", "whois.nic.net.ng");
		suffixServers.put(".ni", "http://www.nic.ni/");
		suffixServers.put(".nl", "whois.domain-registry.nl");
		suffixServers.put(".no", "whois.norid.no");
		suffixServers.put(".np", "http://register.mos.com.np/userSearchInc.asp");
		suffixServers.put(".nr", "http://www.cenpac.net.nr/dns/whois.html");
		suffixServers.put(".nu", "whois.nic.nu");
		suffixServers.put(".nz", "whois.srs.net.nz");

		suffixServers.put(".om", "whois.registry.om");

		suffixServers.put(".pa", "http://www.nic.pa/");
		suffixServers.put(".pe", "kero.yachay.pe");
		suffixServers.put(".pf", ""); // no whois server
		suffixServers.put(".pg", ""); // no whois server
		suffixServers.put(".ph", "http://www.dot.ph/whois");
		suffixServers.put(".pk", "http://www.pknic.net.pk/");
		// ".co.pl" precedes ".pl". Further down, ".edu.ru" precedes ".ru" in the same way.
		suffixServers.put(".co.pl", "whois.co.pl");
		suffixServers.put(".pl", "whois.dns.pl");
		suffixServers.put(".pm", "whois.nic.fr");
		suffixServers.put(".pn", "http://www.pitcairn.pn/PnRegistry/");
		suffixServers.put(".pr", "whois.nic.pr");
		suffixServers.put(".ps", "whois.pnina.ps");
		suffixServers.put(".pt", "whois.dns.pt");
		suffixServers.put(".pw", ""); // no whois server
		suffixServers.put(".py", "http://www.nic.py/consultas.html");

		suffixServers.put(".qa", "whois.registry.qa");

		suffixServers.put(".re", "whois.nic.fr");
		suffixServers.put(".ro", "whois.rotld.ro");
		suffixServers.put(".rs", "whois.rnids.rs");
		suffixServers.put(".edu.ru", "whois.informika.ru");
		suffixServers.put(".ru", "whois.tcinet.ru");
		suffixServers.put(".rw", ""); // no whois server

		suffixServers.put(".sa", "whois.nic.net.sa");
		suffixServers.put(".sb", "whois.coccaregistry.net");
		suffixServers.put(".sc", "whois.afilias.info");
		suffixServers.put(".sd", ""); // no whois server
		suffixServers.put(".se", "whois.iis.se");
		suffixServers.put(".sg", "whois.nic.net.sg");
		suffixServers.put(".sh", "whois.nic.sh");
		suffixServers.put(".si", "whois.arnes.si");
		suffixServers.put(".sj", ""); // no whois server
		suffixServers.put(".sk", "whois.sk-nic.sk");
		suffixServers.put(".sl", "whois.nic.sl");
		suffixServers.put(".sm", "whois.nic.sm");
		suffixServers.put(".sn", "whois.nic.sn");
		suffixServers.put(".so", "whois.nic.so");
		suffixServers.put(".sr", ""); // no whois server
		suffixServers.put(".st", "whois.nic.st");
		suffixServers.put(".su", "whois.tcinet.ru");
		suffixServers.put(".sv", "http://www.svnet.org.sv/");
		suffixServers.put(".sx", "whois.sx");
		suffixServers.put(".sy", "whois.tld.sy");
		suffixServers.put(".sz", ""); // no whois server

		suffixServers.put(".tc", "whois.adamsnames.tc");
		suffixServers.put(".td", "http://www.nic.td/");
		suffixServers.put(".tf", "whois.nic.tf");
		suffixServers.put(".tg", "http://www.nic.tg/");
		suffixServers.put(".th", "whois.thnic.co.th");
		suffixServers.put(".tj", "http://www.nic.tj/whois.html");
		suffixServers.put(".tk", "whois.dot.tk");
		suffixServers.put(".tl", "whois.nic.tl");
		suffixServers.put(".tm", "whois.nic.tm");
		suffixServers.put(".tn", "whois.tn");
		suffixServers.put(".to", "whois.tonic.to");
		suffixServers.put(".tp", ""); // no whois server
		suffixServers.put(".tr", "whois.nic.tr");
		suffixServers.put(".tt", "http://www.nic.tt/cgi-bin/search.pl");
		suffixServers.put(".tv", "whois.nic.tv");
		suffixServers.put(".tw", "whois.twnic.net.tw");
		suffixServers.put(".tz", "whois.tznic.or.tz");

		// The three second-level .ua suffixes precede ".ua". Likewise, every two-part .uk entry
		// below precedes ".uk".
		suffixServers.put(".biz.ua", "whois.biz.ua");
		suffixServers.put(".co.ua", "whois.co.ua");
		suffixServers.put(".pp.ua", "whois.pp.ua");
		suffixServers.put(".ua", "whois.ua");
		suffixServers.put(".ug", "whois.co.ug");
		suffixServers.put(".ac.uk", "whois.ja.net");
		// These empty entries stop the scan before ".uk". Names under them therefore go to IANA as
		// NO_SERVER rather than to the .uk server.
		suffixServers.put(".bl.uk", "");
		suffixServers.put(".british-library.uk", "");
		suffixServers.put(".gov.uk", "whois.ja.net");
		suffixServers.put(".icnet.uk", "");
		suffixServers.put(".jet.uk", "");
		suffixServers.put(".mod.uk", "");
		suffixServers.put(".nhs.uk", "");
		suffixServers.put(".nls.uk", "");
		suffixServers.put(".parliament.uk", "");
		suffixServers.put(".police.uk", "");
		suffixServers.put(".uk", "whois.nic.uk");

		// ".fed.us" precedes ".us", and ".com.uy" precedes ".uy". For example, "example.com.uy"
		// gets a web address and so falls back to IANA with the WEB_SERVER type, while
		// "example.uy" gets a whois host.
		suffixServers.put(".fed.us", "whois.nic.gov");
		suffixServers.put(".us", "whois.nic.us");
		suffixServers.put(".com.uy", "https://nic.anteldata.com.uy/dns/consultaWhois/whois.action");
		suffixServers.put(".uy", "whois.nic.org.uy");
		suffixServers.put(".uz", "whois.cctld.uz");

		suffixServers.put(".va", ""); // no whois server
		suffixServers.put(".vc", "whois.afilias.info");
		suffixServers.put(".ve", "whois.nic.ve");
		suffixServers.put(".vg", "whois.adamsnames.tc");
		suffixServers.put(".vi", "http://www.nic.vi/whoisform.htm");
		suffixServers.put(".vn", "http://www.vnnic.vn/en/domain");
		suffixServers.put(".vu", "http://www.vunic.vu/whois.html");

		suffixServers.put(".wf", "whois.nic.fr");
		suffixServers.put(".ws", "whois.samoanic.ws");

		suffixServers.put(".ye", ""); // no whois server
		suffixServers.put(".yt", "whois.nic.fr");

		// The second-level .za suffixes come first, so "example.co.za" reaches its listed server.
		// A name matching only ".za" hits the empty entry and falls back to IANA.
		suffixServers.put(".ac.za", "whois.ac.za");
		suffixServers.put(".alt.za", "whois.alt.za");
		suffixServers.put(".co.za", "whois.registry.net.za");
		suffixServers.put(".gov.za", "whois.gov.za");
		suffixServers.put(".net.za", "whois.net.za");
		suffixServers.put(".org.za", "http://www.org.za/");
		suffixServers.put(".web.za", "whois.web.za");
		suffixServers.put(".za", ""); // no w.s. available

		suffixServers.put(".zm", ""); // no whois server
		suffixServers.put(".zw", ""); // no whois server

		// These keys are in their ASCII "xn--" form. Matching is a plain endsWith, so a host
		// written in native script will not match these keys.
		suffixServers.put(".xn--3e0b707e", "whois.kr");
		suffixServers.put(".xn--45brj9c", "whois.registry.in");
		suffixServers.put(".xn--80ao21a", "whois.nic.kz");
		suffixServers.put(".xn--90a3ac", "whois.rnids.rs");
		suffixServers.put(".xn--clchc0ea0b2g2a9gcd", "whois.nic.net.sg");
		suffixServers.put(".xn--fiqs8s", "cwhois.cnnic.cn");
		suffixServers.put(".xn--fiqz9s", "cwhois.cnnic.cn");
		suffixServers.put(".xn--fpcrj9c3d", "whois.registry.in");
		suffixServers.put(".xn--fzc2c9e2c", "whois.nic.lk");
		suffixServers.put(".xn--gecrj9c", "whois.registry.in");
		suffixServers.put(".xn--h2brj9c", "whois.registry.in");
		suffixServers.put(".xn--j1amh", "whois.ua");
		suffixServers.put(".xn--j6w193g", "whois.hkirc.hk");
		suffixServers.put(".xn--kprw13d", "whois.twnic.net.tw");
		suffixServers.put(".xn--kpry57d", "whois.twnic.net.tw");
		suffixServers.put(".xn--lgbbat1ad8j", "whois.nic.dz");
		suffixServers.put(".xn--mgb9awbf", "whois.registry.om");
		suffixServers.put(".xn--mgbaam7a8h", "whois.aeda.net.ae");
		suffixServers.put(".xn--mgbayh7gpa", "http://idn.jo/whois_a.aspx");
		suffixServers.put(".xn--mgbbh1a71e", "whois.registry.in");
		suffixServers.put(".xn--mgbc0a9azcg", ""); // no whois server
		suffixServers.put(".xn--mgberp4a5d4ar", "http://nic.sa/view/whois");
		suffixServers.put(".xn--mgbx4cd0ab", "whois.domainregistry.my");
		suffixServers.put(".xn--o3cw4h", "whois.thnic.co.th");
		suffixServers.put(".xn--ogbpf8fl", "whois.tld.sy");
		suffixServers.put(".xn--p1ai", "whois.tcinet.ru");
		suffixServers.put(".xn--pgbs0dh", ""); // no whois server
		suffixServers.put(".xn--s9brj9c", "whois.registry.in");
		suffixServers.put(".xn--wgbh1c", "whois.dotmasr.eg");
		suffixServers.put(".xn--wgbl6a", "whois.registry.qa");
		suffixServers.put(".xn--xkc2al3hye2a", "whois.nic.lk");
		suffixServers.put(".xn--xkc2dl3a5ee0h", "whois.registry.in");
		suffixServers.put(".xn--yfro4i67o", "whois.nic.net.sg");
		suffixServers.put(".xn--ygbi2ammx", "whois.pnina.ps");

		// prepare server charsets
		serverCharsets.put("whois.nic.br", "iso-8859-1");
		serverCharsets.put("whois.cira.ca", "iso-8859-1");
		serverCharsets.put("whois.nic.cl", "iso-8859-1");
		serverCharsets.put("whois.eenet.ee", "iso-8859-1");
		serverCharsets.put("whois.ficora.fi", "iso-8859-1");
		serverCharsets.put("whois.nic.hu", "iso-8859-1");
		serverCharsets.put("whois.isnic.is", "iso-8859-1");
		serverCharsets.put("whois.dns.lu", "iso-8859-1");
		serverCharsets.put("whois.norid.no", "iso-8859-1");
		serverCharsets.put("whois.dns.pt", "iso-8859-1");
		serverCharsets.put("whois.tn", "windows-1252");

	}

	/**
	 * Picks a server for host, sends one query, and returns everything the server writes until it
	 * closes the connection. host must be non-null because endsWith is called on it. Matching is
	 * case-sensitive, and all table keys are lowercase. Throws IOException when connecting,
	 * writing or reading fails, including a read that exceeds the timeout.
	 */
	public static WhoisResult lookup(String host) throws IOException {
		// пытаемся найти сервер по суффиксу
		String server = null;

		// Linear scan in insertion order; the first key that host ends with wins. For example,
		// "shop.example.co.uk" has no ".co.uk" key, so it passes the two-part .uk entries and
		// stops at ".uk". An empty host, or one with no listed ending, leaves server null.
		for (String x: suffixServers.keySet()) {
			if (host.endsWith(x)) {
				server = suffixServers.get(x);
				break;
			}
		}

		String iana = "whois.iana.org";
		String whoisServer;
		int type;
		// There are four outcomes. null (no match) becomes UNLISTED_SUFFIX, "" becomes NO_SERVER,
		// and a web address becomes WEB_SERVER; all three query IANA. Any other value is queried
		// directly as LISTED_SERVER.
		if (server == null) {
			// должен быть whois.iana.org
			whoisServer = iana;
			type = WhoisServerType.UNLISTED_SUFFIX;
		} else if ("".equals(server)) {
			// несмотря на запись в списке нет whois сервера для доменной зоны, обращаемся спросить iana
			whoisServer = iana;
			type = WhoisServerType.NO_SERVER;
		} else if (server.startsWith("htt")) {
			// нам вернули имя веб сервера, запрашивать информацию будем у iana
			whoisServer = iana;
			type = WhoisServerType.WEB_SERVER;
		} else {
			// сервер указан, просим у него
			whoisServer = server;
			type = WhoisServerType.LISTED_SERVER;
		}

		// The charset is looked up with whoisServer rather than server, so it follows the host
		// actually contacted. IANA has no entry here and therefore gets UTF-8.
		String charsetName = serverCharsets.get(whoisServer);
		if (charsetName == null) {
			charsetName = "UTF-8";
		}

		// Example: "example.de" matches ".de", so whoisServer is "whois.denic.de", and its pattern
		// yields "-C UTF-8 -T dn,ace example.de". "example.fr" has no pattern and is sent as
		// "example.fr".
		String request = queryFormats.get(whoisServer);
		if (request == null) {
			request = host;
		} else {
			request = String.format(request, host);
		}

		// Whois listens on TCP port 43. This constructor connects with no timeout of its own; the
		// limit set below covers reads only.
		Socket socket = new Socket(whoisServer, 43);
		// The socket is closed on every path, a failed read or write too.
		try {
			// Any single read that waits longer than 8000 ms throws SocketTimeoutException. That
			// is an IOException, so it leaves through the throws clause after the finally block
			// closes the socket.
			socket.setSoTimeout(8000);
			// The writer and reader wrap the socket's streams and are not closed on their own;
			// closing the socket in the finally block ends them.
			Writer writer = new OutputStreamWriter(socket.getOutputStream(), charsetName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), charsetName), 2048);
			// The query is one line ending in CR LF. The flush pushes it out, because
			// OutputStreamWriter buffers and the reply loop would otherwise wait on a server that
			// never received the request.
			writer.write(request + "\r\n");
			writer.flush();

			StringBuilder outp = new StringBuilder();
			String line;

			// Reads until the server closes its side, at which point readLine returns null. Each
			// line's own terminator is replaced by a single "\n", so the text ends with "\n"
			// unless the reply was empty.
			while (null != (line = reader.readLine())) {
				outp.append(line);
				outp.append("\n");
			}

			// `server` is the raw table value: null, empty, a web address, or the same as `whoisServer`.
			// Only in the last case was that server actually contacted.
			return new WhoisResult(type, whoisServer, server, outp.toString(), host);
		} finally {
			// close can itself throw IOException. If it does, that exception replaces any
			// exception already leaving the try block.
			socket.close();
		}
	}
}
