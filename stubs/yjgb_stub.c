/*
 * Stand-in for the native device library (TassYJGBCmd_SJJ1507 / TassYJGBCmd_SJJ1313) and the
 * signing device behind it, so that YingJGBCALLDLL can run where neither exists. It exports the
 * functions that YingJGBCALLDLL calls through its YingJGB interface. Hashing, Base64 and hex are
 * done for real with libcrypto; the device is a plain stand-in: a fixed key and certificate
 * serial below, a signature counter, and signatures made as keyed digests (HMAC).
 * Status 0 is success; errors are codes of YJErrorCodes.
 */
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <openssl/crypto.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>
#include <openssl/x509.h>

#define YJERR_VERIFY 0x1000
#define YJERR_MEMSMALL 0xE700
#define YJERR_STRLEN 0xEB00
#define YJERR_PARAM_VALUE 0xED00
#define YJERR_PARAM_NULL 0xEE00
#define YJERR_PARAM_SIZE 0xEF00
#define YJERR_NOTINCERTSRNCHAIN 0xF100

#define SN_LEN 6
#define SIG_LEN 64
/* counter, certificate serial and signature, and their uppercase hex */
#define SIG_RAW_LEN (4 + SN_LEN + SIG_LEN)
#define SIG_HEX_LEN (2 * SIG_RAW_LEN)
/* the Base64 text of a signature */
#define SIG_B64_LEN (4 * ((SIG_LEN + 2) / 3))

static const unsigned char device_key[32] = "stand-in device key, not secret";
static const unsigned char device_sn[SN_LEN] = { 0x53, 0x4A, 0x4A, 0x00, 0x00, 0x01 };
static char cfg_path[4096];

typedef struct {
	unsigned int counter;
	unsigned char *trusted;	/* trusted serials, SN_LEN bytes each */
	int trusted_count;
	X509 *cert;
} device;

/* HMAC with the device key over head followed by data. */
static void keyed_digest(const EVP_MD *md, const unsigned char *head, size_t head_len,
		const unsigned char *data, size_t len, unsigned char *out)
{
	unsigned char *buf = malloc(head_len + len + 1);
	unsigned int out_len = 0;
	memcpy(buf, head, head_len);
	if (len > 0)
		memcpy(buf + head_len, data, len);
	HMAC(md, device_key, sizeof(device_key), buf, head_len + len, out, &out_len);
	free(buf);
}

static void put_be32(unsigned char *p, unsigned int v)
{
	p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v;
}

/* The device signature of dataType, counter, serial and data. */
static void device_signature(int dataType, const unsigned char *counter, const unsigned char *certSN,
		const unsigned char *data, int len, unsigned char *sig)
{
	unsigned char head[1 + 4 + 4 + SN_LEN] = { 'S' };
	put_be32(head + 1, dataType);
	memcpy(head + 5, counter, 4);
	memcpy(head + 9, certSN, SN_LEN);
	keyed_digest(EVP_sha512(), head, sizeof(head), data, len, sig);
}

static void platform_signature(int dataType, const unsigned char *data, int len, char *text)
{
	unsigned char head[1 + 4] = { 'P' }, sig[SIG_LEN];
	put_be32(head + 1, dataType);
	keyed_digest(EVP_sha512(), head, sizeof(head), data, len, sig);
	EVP_EncodeBlock((unsigned char *)text, sig, SIG_LEN);
}

static void platform_mac(int keyIdx, const char *text, int len, const unsigned char *utc,
		const unsigned char *rnd, const unsigned char *sn, unsigned char *mac)
{
	unsigned char head[1 + 4 + 4 + 8 + SN_LEN] = { 'M' }, digest[32];
	put_be32(head + 1, keyIdx);
	memcpy(head + 5, utc, 4);
	memcpy(head + 9, rnd, 8);
	memcpy(head + 17, sn, SN_LEN);
	keyed_digest(EVP_sha256(), head, sizeof(head), (const unsigned char *)text, len, digest);
	memcpy(mac, digest, 16);
}

int SetCfgPathName(const char *path)
{
	if (path == NULL)
		return YJERR_PARAM_NULL;
	strncpy(cfg_path, path, sizeof(cfg_path) - 1);
	return 0;
}

int OpenDevice(void **handle)
{
	device *d;
	if (handle == NULL)
		return YJERR_PARAM_NULL;
	d = calloc(1, sizeof(device));
	d->trusted = malloc(SN_LEN);
	memcpy(d->trusted, device_sn, SN_LEN);
	d->trusted_count = 1;
	*handle = d;
	return 0;
}

int CloseDevice(void *handle)
{
	device *d = handle;
	if (d == NULL)
		return YJERR_PARAM_NULL;
	X509_free(d->cert);
	free(d->trusted);
	free(d);
	return 0;
}

int GenerateSignatureWithDevicePrivateKey(void *handle, int dataType, const unsigned char *in, int len,
		unsigned char *counter, unsigned char *certSN, unsigned char *sig)
{
	device *d = handle;
	if (d == NULL)
		return YJERR_PARAM_NULL;
	d->counter++;
	put_be32(counter, d->counter);
	memcpy(certSN, device_sn, SN_LEN);
	device_signature(dataType, counter, certSN, in, len, sig);
	return 0;
}

int VerifySignatureWithTrustedCert(void *handle, int dataType, const unsigned char *in, int len,
		const unsigned char *counter, const unsigned char *certSN, const unsigned char *sig)
{
	device *d = handle;
	unsigned char expected[SIG_LEN];
	int i, trusted = 0;
	if (d == NULL)
		return YJERR_PARAM_NULL;
	for (i = 0; i < d->trusted_count; i++)
		trusted |= memcmp(d->trusted + i * SN_LEN, certSN, SN_LEN) == 0;
	if (!trusted)
		return YJERR_NOTINCERTSRNCHAIN;
	device_signature(dataType, counter, certSN, in, len, expected);
	return CRYPTO_memcmp(expected, sig, SIG_LEN) == 0 ? 0 : YJERR_VERIFY;
}

int Hex2Ascii(const unsigned char *bytes, int len, char *out)
{
	static const char digits[] = "0123456789ABCDEF";
	int i;
	for (i = 0; i < len; i++) {
		out[2 * i] = digits[bytes[i] >> 4];
		out[2 * i + 1] = digits[bytes[i] & 0x0F];
	}
	out[2 * len] = 0;
	return 0;
}

static int hex_digit(char c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	return -1;
}

int Ascii2Hex(const char *text, int len, unsigned char *out, int *outLen)
{
	int i;
	if (len % 2 != 0)
		return YJERR_STRLEN;
	for (i = 0; i < len; i++)
		if (hex_digit(text[i]) < 0)
			return YJERR_PARAM_VALUE;
	for (i = 0; i < len / 2; i++)
		out[i] = hex_digit(text[2 * i]) << 4 | hex_digit(text[2 * i + 1]);
	*outLen = len / 2;
	return 0;
}

/* out: the text, the hex of counter, serial and signature, and a zero byte. */
int GenerateSignatureWithDevicePrivateKey_String(void *handle, int dataType, const char *text, char *out)
{
	unsigned char raw[SIG_RAW_LEN];
	int len, result;
	if (text == NULL)
		return YJERR_PARAM_NULL;
	len = strlen(text);
	result = GenerateSignatureWithDevicePrivateKey(handle, dataType, (const unsigned char *)text, len,
			raw, raw + 4, raw + 4 + SN_LEN);
	if (result != 0)
		return result;
	memcpy(out, text, len);
	return Hex2Ascii(raw, sizeof(raw), out + len);
}

int VerifySignatureWithTrustedCert_String(void *handle, int dataType, const char *text)
{
	unsigned char raw[SIG_RAW_LEN];
	int len, raw_len, result;
	if (text == NULL)
		return YJERR_PARAM_NULL;
	len = strlen(text);
	if (len < SIG_HEX_LEN)
		return YJERR_STRLEN;
	result = Ascii2Hex(text + len - SIG_HEX_LEN, SIG_HEX_LEN, raw, &raw_len);
	if (result != 0)
		return result;
	return VerifySignatureWithTrustedCert(handle, dataType, (const unsigned char *)text,
			len - SIG_HEX_LEN, raw, raw + 4, raw + 4 + SN_LEN);
}

int CalcHash(void *handle, int alg, const unsigned char *in, int len, unsigned char *hash, int *hashLen)
{
	const EVP_MD *md;
	unsigned int n = 0;
	if (handle == NULL)
		return YJERR_PARAM_NULL;
	switch (alg) {
	case 1: md = EVP_sm3(); break;
	case 2: md = EVP_sha1(); break;
	case 4: md = EVP_sha256(); break;
	case 8: md = EVP_sha512(); break;
	case 16: md = EVP_sha384(); break;
	case 32: md = EVP_sha224(); break;
	case 64: md = EVP_md5(); break;
	default: return YJERR_PARAM_VALUE;
	}
	if (!EVP_Digest(in, len, hash, &n, md, NULL))
		return YJERR_PARAM_VALUE;
	*hashLen = n;
	return 0;
}

/* Standard alphabet with padding, no line breaks and no terminating zero. */
int base64_encode(const unsigned char *data, int len, unsigned char *out, int *outLen)
{
	int n = 4 * ((len + 2) / 3);
	unsigned char *text = malloc(n + 1);
	EVP_EncodeBlock(text, data, len);
	memcpy(out, text, n);
	free(text);
	*outLen = n;
	return 0;
}

/* Malformed text gives 1. */
int base64_decode(const char *text, int len, unsigned char *out, int *outLen)
{
	int i, n, pad = 0;
	if (len % 4 != 0)
		return 1;
	while (pad < 2 && pad < len && text[len - 1 - pad] == '=')
		pad++;
	for (i = 0; i < len - pad; i++)
		if (!(text[i] >= 'A' && text[i] <= 'Z') && !(text[i] >= 'a' && text[i] <= 'z')
				&& !(text[i] >= '0' && text[i] <= '9') && text[i] != '+' && text[i] != '/')
			return 1;
	n = EVP_DecodeBlock(out, (const unsigned char *)text, len);
	if (n < 0)
		return 1;
	*outLen = n - pad;
	return 0;
}

/* out gets the Base64 text of the signature and a zero byte; outLen is its capacity on the way in. */
int Platform_CalculateSignature(void *handle, int dataType, const unsigned char *in, int len,
		char *out, int *outLen)
{
	if (handle == NULL)
		return YJERR_PARAM_NULL;
	if (*outLen < SIG_B64_LEN + 1)
		return YJERR_MEMSMALL;
	platform_signature(dataType, in, len, out);
	*outLen = strlen(out);
	return 0;
}

int Platform_VerifySignature(void *handle, int dataType, const unsigned char *in, int len, const char *text)
{
	char expected[SIG_B64_LEN + 1];
	if (handle == NULL || text == NULL)
		return YJERR_PARAM_NULL;
	platform_signature(dataType, in, len, expected);
	return strcmp(expected, text) == 0 ? 0 : YJERR_VERIFY;
}

/* Fills utc (4 bytes), rand (8 bytes), sn (6 bytes) and mac (16 bytes). */
int Platform_CalculateMAC(void *handle, int keyIdx, const char *text, int len,
		unsigned char *utc, unsigned char *rnd, unsigned char *sn, unsigned char *mac)
{
	if (handle == NULL)
		return YJERR_PARAM_NULL;
	put_be32(utc, (unsigned int)time(NULL));
	RAND_bytes(rnd, 8);
	memcpy(sn, device_sn, SN_LEN);
	platform_mac(keyIdx, text, len, utc, rnd, sn, mac);
	return 0;
}

int Platform_VerifyMAC(void *handle, int keyIdx, const char *text, int len,
		const unsigned char *utc, const unsigned char *rnd, const unsigned char *sn, const unsigned char *mac)
{
	unsigned char expected[16];
	if (handle == NULL)
		return YJERR_PARAM_NULL;
	platform_mac(keyIdx, text, len, utc, rnd, sn, expected);
	return CRYPTO_memcmp(expected, mac, 16) == 0 ? 0 : YJERR_VERIFY;
}

int Platform_ImportTrustedCertSnChain(void *handle, const unsigned char *chain, int len)
{
	device *d = handle;
	if (d == NULL)
		return YJERR_PARAM_NULL;
	if (len <= 0 || len % SN_LEN != 0)
		return YJERR_PARAM_SIZE;
	free(d->trusted);
	d->trusted = malloc(len);
	memcpy(d->trusted, chain, len);
	d->trusted_count = len / SN_LEN;
	return 0;
}

/* No length is passed: the DER header of the certificate gives its size. */
int Platform_ImportTrustedCert(void *handle, const unsigned char *cert)
{
	device *d = handle;
	const unsigned char *p = cert;
	long size;
	int i, k;
	X509 *x;
	if (d == NULL || cert == NULL)
		return YJERR_PARAM_NULL;
	if (cert[0] != 0x30)
		return YJERR_PARAM_VALUE;
	if (cert[1] < 0x80) {
		size = 2 + cert[1];
	} else {
		k = cert[1] & 0x7F;
		if (k == 0 || k > 3)
			return YJERR_PARAM_VALUE;
		for (size = 0, i = 0; i < k; i++)
			size = size << 8 | cert[2 + i];
		size += 2 + k;
	}
	x = d2i_X509(NULL, &p, size);
	if (x == NULL)
		return YJERR_PARAM_VALUE;
	X509_free(d->cert);
	d->cert = x;
	return 0;
}
