/*
 * Stand-in for the pay server (a billing service), in memory, not the real service. It answers
 * every command the SDK posts ({"CommandID","TokenID","Body"} JSON) with
 * {"CommandID":n|0x8000,"RetCode","ErrorMsg","TokenID","Body"}. Accounts: the device's (silent
 * registration, auth by user id) and one per sign-in account, whose ticket it checks with the
 * sign-in stand-in (auth by ST). It answers unpaid: each account's balance starts at 0, orders
 * stay unpaid and pricing always asks for payment; only a test's own call (setBalance,
 * markOrderPaid, addPresent, refuse) changes that.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.security.GeneralSecurityException;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyPairGenerator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PayServer {
	/** Pay types offered, with their labels. */
	private static final int[] TYPES = { 1, 20, 9, 21, 10, 22, 8, 2, 5, 6, 7, 11 };
	private static final String[] NAMES = { "支付宝", "支付宝网页", "财付通", "财付通网页", "银行卡", "银联", "游戏点卡",
			"神州行卡", "联通卡", "电信卡", "V币", "充值卡" };

	private static HttpServer server;
	private static int port;
	private static int seq;
	/** account name (the device's own: "") -> user id; user id -> balance; session token -> user id */
	private static final Map<String, String> users = new HashMap<String, String>();
	private static final Map<String, Integer> balances = new HashMap<String, Integer>();
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static String lastOrderId, lastPayTypeId;
	/** order id -> {amount, 1 if paying it charges the balance, 1 if paid}, in the order made; order id -> its account's user id */
	private static final Map<String, int[]> orders = new java.util.LinkedHashMap<String, int[]>();
	private static final Map<String, String> owners = new HashMap<String, String>();
	private static final Map<Integer, Object[]> refusals = new HashMap<Integer, Object[]>();
	/** {presentSeq, title, detail, amount} */
	private static final List<String[]> presents = new ArrayList<String[]>();
	private static final Set<String> claimed = new HashSet<String>();
	/** {link url, image bytes} */
	private static final List<Object[]> banners = new ArrayList<Object[]>();
	/** Pricing's SyncFlag and V-coin (type 7) discount, extra fee infos {name, fee type, fee}, config values a test set. */
	private static int syncFlag, discount = 100;
	private static final List<Object[]> feeInfos = new ArrayList<Object[]>();
	private static final Map<String, String> costs = new HashMap<String, String>();
	/** Version of the resource pack held; a client that sends it is up to date. */
	private static String packVersion = "3.4.1";

	/** RSA keys made once per run: the merchant's (signs Alipay orders), Alipay's (signs the Alipay app's answers) and the game's (signs pay results). */
	private static KeyPair merchantKeys, alipayKeys, resultKeys;
	/** The session key the client sent, DES-encrypted with the key set both sides hold. */
	private static String sessionKey = "";

	private PayServer() {
	}

	public static synchronized void start(int port) throws IOException {
		stop();
		PayServer.port = port;
		if (alipayKeys == null) {
			merchantKeys = rsaKeys();
			alipayKeys = rsaKeys();
			resultKeys = rsaKeys();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Forgets accounts, sessions, orders, presents, banners and refusals. */
	public static synchronized void reset() {
		seq = 0;
		users.clear();
		balances.clear();
		sessions.clear();
		lastOrderId = null;
		orders.clear();
		owners.clear();
		refusals.clear();
		presents.clear();
		claimed.clear();
		banners.clear();
		syncFlag = 0;
		discount = 100;
		lastPayTypeId = null;
		feeInfos.clear();
		costs.clear();
		packVersion = "3.4.1";
	}

	/** Sets the balance of the sign-in account with this name. */
	public static synchronized void setBalance(String account, int amount) {
		balances.put(userId(account), amount);
	}

	/** Marks an order paid; a paid charge order adds its amount to its account's balance. */
	public static synchronized void markOrderPaid(String orderId) {
		int[] o = orders.get(orderId);
		if (o != null && o[2] == 0) {
			o[2] = 1;
			if (o[1] == 1) {
				addBalance(owners.get(orderId), o[0]);
			}
		}
	}

	/** The user id of the account with this name ("" the device's), made with balance 0 if new. */
	private static String userId(String account) {
		if (!users.containsKey(account)) {
			users.put(account, "U" + (++seq));
		}
		return users.get(account);
	}

	/** The account a sign-in ticket belongs to, as the sign-in service holds it, or null for a ticket it did not issue. */
	private static String accountOf(String st) {
		return st.length() > 0 && st.equals(LenovoIDApi.getSt()) ? LenovoIDApi.getUserName(null) : null;
	}

	private static int balance(String userId) {
		return balances.containsKey(userId) ? balances.get(userId) : 0;
	}

	private static int addBalance(String userId, int amount) {
		balances.put(userId, balance(userId) + amount);
		return balance(userId);
	}

	/** The id of the last order created (priced, charged, channel or balance payment). */
	public static synchronized String lastOrderId() {
		return lastOrderId;
	}

	/** Offers a present with the next pricing answers; returns its presentSeq. */
	public static synchronized String addPresent(String title, String detail, int amount) {
		String s = "P" + (++seq);
		presents.add(new String[] { s, title, detail, String.valueOf(amount) });
		return s;
	}

	/** Shows a banner with the next pricing answers; its image is served at /banner/<n>. */
	public static synchronized void addBanner(String linkUrl, byte[] image) {
		banners.add(new Object[] { linkUrl, image });
	}

	/** Sets the resource pack's version (reset() makes it 3.4.1). */
	public static synchronized void setPackVersion(String version) {
		packVersion = version;
	}

	/** Answers every later request of commandId with code and msg (the body naming the last order), until reset(). */
	public static synchronized void refuse(int commandId, int code, String msg) {
		refusals.put(commandId, new Object[] { code, msg });
	}

	/** Pricing answers SyncFlag flag (1: the client polls the order status after a pay answer 318). */
	public static synchronized void setSyncFlag(int flag) {
		syncFlag = flag;
	}

	/** Pricing's V-coin (type 7) option gives this discount in percent; 0 leaves the option out (reset() makes it 100). */
	public static synchronized void setDiscount(int percent) {
		discount = percent;
	}

	/** The fee id (PayTypeID) the last balance payment named. */
	public static synchronized String lastPayTypeId() {
		return lastPayTypeId;
	}

	/** Offers one more fee info (a fee type other than 0 and 1 carries its own fee) with the next pricing answers. */
	public static synchronized void addFee(String name, int feeType, int fee) {
		feeInfos.add(new Object[] { name, feeType, fee });
	}

	/** Sets one config (CostInfo) value, e.g. yingyongdou_rate or query_pertime_period. */
	public static synchronized void setCost(String key, String value) {
		costs.put(key, value);
	}

	/** Alipay's private key (PKCS#8, Base64), for AliPay.setPaid: answers signed with it pass the SDK's check. */
	public static synchronized String alipayKey() {
		return java.util.Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded());
	}

	/** The game's public key: a pay result's sign value raised to its exponent mod its modulus is the MD5 of "exOrderNo&code". */
	public static synchronized RSAPublicKey resultKey() {
		return (RSAPublicKey) resultKeys.getPublic();
	}

	private static KeyPair rsaKeys() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			return g.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		byte[] out;
		int status = 200;
		String type = "application/json; charset=UTF-8";
		String path = ex.getRequestURI().getPath();
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				out = path.startsWith("/qryConfig/") ? pack(ex.getRequestURI().getQuery()) : get(path, ex.getRequestURI().getQuery());
				type = path.startsWith("/paywap/") ? "text/html; charset=UTF-8" : "image/png";
				if (out == null) {
					out = new byte[0];
					status = 404;
				} else if (out.length == 0) {
					status = 204;
				}
			} else {
				out = answer(new JSONObject(read(ex.getRequestBody()))).toString().getBytes("UTF-8");
			}
		} catch (JSONException e) {
			out = e.toString().getBytes("UTF-8");
			status = 400;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** GET: banner images and the trading records pages. */
	private static synchronized byte[] get(String path, String query) {
		if (path.startsWith("/banner/")) {
			int i = Integer.parseInt(path.substring(8));
			return i < banners.size() ? (byte[]) banners.get(i)[1] : null;
		}
		if (path.equals("/paywap/ssoUsrLogin.do")) { // the ticket's account's paid orders: type 1 recharges, 2 purchases
			Map<String, String> q = new HashMap<String, String>();
			for (String p : String.valueOf(query).split("&")) {
				q.put(p.split("=", 2)[0], p.contains("=") ? p.split("=", 2)[1] : "");
			}
			String account = accountOf(String.valueOf(q.get("lenovoid.wust")));
			String id = account == null ? null : users.get(account);
			boolean recharges = "1".equals(q.get("type"));
			StringBuilder page = new StringBuilder("<html><body><h3>").append(recharges ? "充值记录" : "消费记录").append("</h3>");
			int n = 0;
			for (Map.Entry<String, int[]> o : orders.entrySet()) {
				if (id != null && id.equals(owners.get(o.getKey())) && o.getValue()[2] == 1 && (o.getValue()[1] == 1) == recharges) {
					page.append("<p>").append(o.getKey()).append(String.format(" %.2f元", o.getValue()[0] / 100.0)).append("</p>");
					n++;
				}
			}
			return page.append(n == 0 ? "<p>暂无记录</p>" : "").append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}
		return null;
	}

	/** The resource pack: empty (204) when the query carries a version equal to the pack's, else a zip of pack/version.txt. */
	private static synchronized byte[] pack(String query) throws IOException {
		for (String p : String.valueOf(query).split("&")) {
			if (p.endsWith("version=" + packVersion)) {
				return new byte[0];
			}
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buf);
		zip.putNextEntry(new ZipEntry("pack/version.txt"));
		zip.write(packVersion.getBytes("UTF-8"));
		zip.close();
		return buf.toByteArray();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private static String newOrder(int amount, boolean charge, String userId) {
		lastOrderId = "O" + (++seq);
		orders.put(lastOrderId, new int[] { amount, charge ? 1 : 0, 0 });
		owners.put(lastOrderId, userId);
		return lastOrderId;
	}

	private static JSONArray options(boolean pricing) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i < TYPES.length; i++) {
			if (pricing && (TYPES[i] != 7 || discount > 0)) {
				a.put(new JSONObject().put("Type", TYPES[i]).put("Name", NAMES[i]).put("FeeRate", 0).put("Ratio", 100)
						.put("Discount", TYPES[i] == 7 ? discount : 100).put("MinFee", 0).put("Special", 0));
			} else if (!pricing && TYPES[i] != 7) {
				a.put(new JSONObject().put("Type", TYPES[i]).put("Name", NAMES[i]).put("Rate", "0").put("Extra", "")
						.put("MinFee", 0));
			}
		}
		return a;
	}

	private static synchronized JSONObject answer(JSONObject req) throws JSONException {
		int cmd = req.optInt("CommandID");
		String token = req.optString("TokenID");
		JSONObject in = req.optJSONObject("Body");
		if (in == null) {
			in = new JSONObject();
		}
		JSONObject body = new JSONObject();
		String user = sessions.get(token);
		int code = 0;
		String msg = "";
		Object[] refusal = refusals.get(cmd);
		if (refusal != null) {
			code = (Integer) refusal[0];
			msg = (String) refusal[1];
			body.put("ErrorMsg", msg).put("OrderID", lastOrderId);
		} else {
			switch (cmd) {
			case 1: // init: client keys
				body.put("KeyConst", "K" + (++seq)).put("InitData", "D" + seq).put("InitExtra", "");
				break;
			case 2: // session: token, the device's user (empty before register), config version
				token = "T" + (++seq);
				DesProxy.CipherConfig keys = DesProxy.getCipherConfig();
				sessionKey = DesProxy.decrypt(in.optString("EncryptedKey"), keys.getPrimaryKey(), keys.getSecondaryKey());
				body.put("UserID", users.containsKey("") ? users.get("") : "").put("CfgVersion", "1.1");
				break;
			case 4: // config
				body.put("CfgVersion", "1.1").put("CostInfo", new JSONObject().put("yingyongdou_rate", "10")
						.put("yingyongdou_unit", "币").put("yingyongdou_decimal", "1").put("query_max_times", "3")
						.put("query_pertime_period", "5").put("charge_input_deno_array", "10:20:50:100:200:500").put("charge_deno_array", "10:20:50:100:200:500")
						.put("tenpay_bargainor_id", "1900000109").put("tenpay_wap_result_url", "http://127.0.0.1:" + port + "/tenpay/result").put("tenpay_max", "50000")
						// card recharge: game card kinds ("type#name"), phone card amounts in cents, limits in cents
						.put("dianka_num", "2").put("dianka_0", "JUNNET#骏网一卡通").put("dianka_1", "SNDACARD#盛大卡")
						.put("shenzhoufu_pay_szx", "1000:2000:3000:5000:10000").put("shenzhoufu_pay_unicom", "2000:3000:5000:10000")
						.put("shenzhoufu_pay_telecom", "5000:10000").put("shenzhoufu_max", "50000").put("gaoyang_max", "50000")
						.put("alipay_partner", "2088000000000001").put("alipay_seller_id", "seller@pay.example").put("alipay_key", "md5key0001")
						.put("alipay_private_key", java.util.Base64.getEncoder().encodeToString(merchantKeys.getPrivate().getEncoded()))
						.put("alipay_public_key", java.util.Base64.getEncoder().encodeToString(alipayKeys.getPublic().getEncoded()))
						.put("alipay_sec_id", "0001").put("alipay_result_url", "http://127.0.0.1:" + port + "/alipay/result"));
				for (Map.Entry<String, String> e : costs.entrySet()) {
					body.getJSONObject("CostInfo").put(e.getKey(), e.getValue());
				}
				break;
			case 6: // register: the device's account
				users.remove("");
				body.put("UserID", userId(""));
				break;
			case 7: { // auth: by sign-in ST (5, the ticket's active account; 500 for a ticket the sign-in service did not issue) or by user id (2, the device's)
				boolean st = in.optInt("AuthType") == 5;
				String account = st ? accountOf(in.optString("AuthValue")) : "";
				if (account == null) {
					code = 500;
					msg = "ST无效";
					break;
				}
				sessions.put(token, userId(account));
				body.put("UserID", userId(account)).put("UserName", account).put("Balance", balance(userId(account)))
						.put("IfActive", st ? 1 : 0).put("UserType", st ? 1 : 0);
				break;
			}
			case 0x201: { // pricing, always asking for payment
				int amount = in.optInt("Price") * Math.max(1, in.optInt("Quantity", 1));
				String id = newOrder(amount, false, user);
				JSONArray fees = new JSONArray().put(new JSONObject().put("FeeID", "F1").put("FeeType", 0)
						.put("FeeName", "按次计费").put("Fee", amount).put("FeeAmount", amount).put("PriceType", 0)
						.put("PriceValue", amount).put("FeeInfo", "0|" + amount));
				for (Object[] f : feeInfos) {
					fees.put(new JSONObject().put("FeeID", "F" + (fees.length() + 1)).put("FeeType", f[1]).put("FeeName", f[0])
							.put("Fee", f[2]).put("FeeAmount", f[2]).put("PriceType", 1).put("PriceValue", f[2]).put("FeeInfo", f[1] + "|" + f[2]));
				}
				JSONArray ps = new JSONArray();
				for (String[] p : presents) {
					ps.put(new JSONObject().put("PresentSeq", p[0]).put("Title", p[1]).put("Detail", p[2]));
				}
				JSONArray bs = new JSONArray();
				for (int i = 0; i < banners.size(); i++) {
					bs.put(new JSONObject().put("LinkUrl", banners.get(i)[0])
							.put("ImageUrl", "http://127.0.0.1:" + port + "/banner/" + i));
				}
				body.put("OrderID", id).put("MerchantName", "示例商户").put("ProductName", "商品" + in.optString("WaresID"))
						.put("ServicePhone", "400-000-0000").put("SyncFlag", syncFlag).put("PayInfo", "OrderID=" + id + "&Amount=" + amount)
						.put("PricingMessage", id + "|" + amount).put("FeeType", 0).put("FeeInfos", fees)
						.put("ChargeOptions", options(true)).put("ActivityCount", presents.size()).put("Presents", ps)
						.put("Banners", bs)
						.put("AppRespKey", DesProxy.encrypt(((RSAPrivateKey) resultKeys.getPrivate()).getPrivateExponent().toString(16), sessionKey))
						.put("AppModKey", DesProxy.encrypt(((RSAPrivateKey) resultKeys.getPrivate()).getModulus().toString(16), sessionKey));
				break;
			}
			case 0x202: // charge list
				JSONArray types = options(false);
				body.put("ChargeTypes", types).put("Count", types.length());
				break;
			case 0x203: // card charge order
				body.put("OrderID", newOrder(in.optInt("Amount"), true, user));
				break;
			case 0x204: { // channel pay order
				int amount = in.optInt("Amount");
				String id = newOrder(amount, true, user);
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				String payInfo = "merchantName:示例商户&merchantId:M0001&merchantOrderId:" + id + "&merchantOrderTime:" + time
						+ "&merchantOrderAmt:" + amount + "&merchantOrderDesc:充值&transTimeout:&sign:"
						+ Integer.toHexString((id + amount + time).hashCode()) + "&publicKey:PK0001";
				body.put("OrderID", id).put("TransID", id).put("TokenID", "TK" + id).put("RequestToken", "RT" + id)
						.put("PayInfo", payInfo);
				break;
			}
			case 0x205: { // pays the priced order from the balance: 106 when it does not cover the amount
				int amount = in.optInt("Amount");
				lastPayTypeId = in.optString("PayTypeID");
				String id = orders.containsKey(in.optString("ProductID")) ? in.optString("ProductID") : newOrder(amount, false, user);
				body.put("OrderID", id);
				if (amount > 0 && balance(user) >= amount) {
					addBalance(user, -amount);
					orders.get(id)[2] = 1;
					owners.put(id, user);
				} else {
					code = 106;
					msg = "余额不足";
				}
				break;
			}
			case 0x208: { // order status: 0 pending, 1 paid; Amount is the balance
				int[] o = orders.get(in.optString("OrderID"));
				if (o == null) {
					code = 333;
					msg = "订单不存在";
				} else {
					body.put("OrderStatus", o[2]).put("Amount", balance(user));
				}
				break;
			}
			case 0x209: { // claim a present: 335 unknown, 334 already claimed
				String s = in.optString("PresentSeq");
				String[] found = null;
				for (String[] p : presents) {
					if (p[0].equals(s)) {
						found = p;
					}
				}
				if (found == null) {
					code = 335;
					msg = "活动不存在";
				} else if (!claimed.add(s)) {
					code = 334;
					msg = "已领取";
				} else {
					int amount = Integer.parseInt(found[3]);
					body.put("Balance", addBalance(user, amount)).put("PresentAmount", amount);
				}
				break;
			}
			case 3: // end session
				break;
			case 0x20A: { // pay confirm: only a paid last order is confirmed
				int[] o = orders.get(lastOrderId);
				if (o == null || o[2] == 0) {
					code = 332;
					msg = "订单未支付";
				}
				break;
			}
			default:
				code = 1;
				msg = "unknown command " + cmd;
			}
		}
		return new JSONObject().put("CommandID", cmd | 0x8000).put("RetCode", code).put("ErrorMsg", msg)
				.put("TokenID", token).put("Body", body);
	}
}
