/*
 * Checks under Robolectric that DesProxy round-trips text and that its hash and RSA signing match
 * the standard math. Also checks that a refused answer parses without a body.
 */
package com.lenovo.pay.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.response.UserInfoResponse;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the start rests on: DES round trips, signing, and parsing a refused answer. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest
{
  @Test
  public void desRoundTripsWithAndWithoutIv()
  {
    String c = DesProxy.encrypt("6222000011112222", "k3y-ab12");
    // The card-like number must not appear in clear in the ciphertext.
    assertFalse(c.contains("6222"));
    assertEquals("6222000011112222", DesProxy.decrypt(c, "k3y-ab12"));
    String s = DesProxy.encrypt("Ab12Cd34", "primary1", "iv123456");
    assertEquals("Ab12Cd34", DesProxy.decrypt(s, "primary1", "iv123456"));
    // Changing only the IV must change the ciphertext.
    assertFalse(s.equals(DesProxy.encrypt("Ab12Cd34", "primary1", "iv654321")));
  }

  @Test
  public void signIsMd5HexAndResultSignVerifiesWithThePublicKey() throws Exception
  {
    // The standard MD5 test vector for "abc", in lowercase hex.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", DesProxy.sign("abc"));
    BigInteger p = new BigInteger("170141183460469231731687303715884105727"); // 2^127-1
    BigInteger q = new BigInteger("618970019642690137449562111"); // 2^89-1
    BigInteger n = p.multiply(q), e = BigInteger.valueOf(65537);
    // d is e inverted modulo (p-1)(q-1). n has about 216 bits, which is larger than any 128-bit
    // digest.
    BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
    String sig = DesProxy.encryptWithKeys("ord-1&1001", d.toString(16), n.toString(16));
    BigInteger md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest("ord-1&1001".getBytes("UTF-8")));
    // Raising the hex signature to e modulo n must give back the bare MD5 digest as an unsigned
    // number.
    assertEquals(md5, new BigInteger(sig, 16).modPow(e, n));
  }

  @Test
  public void refusedAnswerParsesCodeAndMessageWithoutBody() throws Exception
  {
    UserInfoResponse r = new UserInfoResponse();
    r.parseBody("{\"CommandID\":32775,\"RetCode\":15,\"ErrorMsg\":\"会话已过期\",\"TokenID\":\"\"}");
    assertEquals(15, r.getResultCode());
    assertEquals(15, r.getRetCode());
    assertEquals("会话已过期", r.errorMsg);
    assertEquals("会话已过期", r.getMessage());
    // A non-zero RetCode without Body leaves body null, and the subclass reads nothing from it.
    assertNull(r.body);
    assertNull(r.userId);
  }
}
