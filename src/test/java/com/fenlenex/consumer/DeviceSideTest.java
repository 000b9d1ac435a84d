/*
 * Drives the device-side calls through the client beans against the stub: records, encodings,
 * bound states, keys and the per-MAC cache, instructions, download tasks, reply logs and the
 * expiry job. Most tests first save bare device records, because the stub's updates, key
 * generation and lookups act only on MACs that already have a record. Each test uses its own MAC
 * prefix, so entries that other tests leave in the shared stub don't change its results. The
 * exceptions are the calls that clear entries across all MACs.
 */
package com.fenlenex.consumer;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenlenex.framework.domain.Balance;
import com.fenlenex.framework.domain.Device;
import com.fenlenex.framework.domain.DeviceThreadLocal;
import com.fenlenex.framework.domain.cmdhandl.Instruct;
import com.fenlenex.framework.domain.socket.ConnectionMsg;
import com.fenlenex.framework.domain.socket.DeviceEncoding;
import com.fenlenex.framework.domain.socket.ResponseInstruct;
import com.fenlenex.framework.exception.SystemException;
import com.fenlenex.socketservice.client.JobClient;
import com.fenlenex.socketservice.client.SocketServiceLoaclClient;
import com.fenlenex.socketservice.vo.api.CreateGenerateKey;
import com.fenlenex.socketservice.vo.api.FenlenexInstructResponse;
import com.fenlenex.socketservice.vo.api.PluDataDownloadReq;
import com.fenlenex.socketservice.vo.api.PluDataDownloadRes;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DeviceSideTest extends StandInTest {

	/**
	 * Two more client beans from the library's configuration; their calls change the same stub
	 * state that the inherited clients read.
	 */
	@Autowired SocketServiceLoaclClient socketServiceLoaclClient;
	@Autowired JobClient jobClient;

	/**
	 * Saves a record that holds only the MAC; the stub's save replaces any record already kept for
	 * that MAC and answers true.
	 */
	private void save(String... macs) {
		for (String mac : macs) {
			Device device = new Device();
			device.setDeviceMac(mac);
			assertThat(deviceServerClient.saveDeviceInfo(device)).isTrue();
		}
	}

	/**
	 * The nid may be null, because queuing assigns a fresh nid and ignores any given one. The nid
	 * matters only for looking up replies.
	 */
	private Instruct instruct(String mac, String nid) {
		Instruct instruct = new Instruct();
		instruct.setDeviceMac(mac);
		instruct.setNid(nid);
		instruct.setContent("content of " + mac);
		return instruct;
	}

	private ResponseInstruct reply(String mac, String nid, String content) {
		ResponseInstruct reply = new ResponseInstruct();
		reply.setDeviceMac(mac);
		reply.setNid(nid);
		reply.setContent(content);
		return reply;
	}

	private ConnectionMsg connection(String mac, String ip, Integer state) {
		ConnectionMsg connectionMsg = new ConnectionMsg();
		connectionMsg.setDeviceMac(mac);
		connectionMsg.setIp(ip);
		connectionMsg.setState(state);
		return connectionMsg;
	}

	private Balance balance(String mac, Integer boundState) {
		Balance balance = new Balance();
		balance.setDeviceMac(mac);
		balance.setBoundState(boundState);
		return balance;
	}

	@Test
	void deviceRecordsAreSavedModifiedAndUpdated() throws SystemException {
		save("D1:00:00:00:00:01", "D1:00:00:00:00:02");
		Device modified = new Device();
		modified.setDeviceMac("D1:00:00:00:00:02");
		modified.setUserId(7);
		// modifyDeviceInfo replaces the whole record of a known MAC, so the record for the MAC
		// ending 02 now holds userId 7 and nulls in every other field.
		assertThat(deviceServerClient.modifyDeviceInfo(modified)).isTrue();
		assertThat(deviceServerClient.updateDeviceInfo(connection("D1:00:00:00:00:01", "127.0.0.5", 1))).isTrue();
		// Only the state changes here; the null IP is not copied, so the IP set on the line before
		// stays 127.0.0.5.
		assertThat(deviceServerClient.updateDeviceState(connection("D1:00:00:00:00:01", null, 2))).isTrue();

		assertThat(deviceServerClient.getDevice("D1:00:00:00:00:02").getUserId()).isEqualTo(7);
		// getDeviceInfo builds its answer from the device record plus the key held in the MAC's
		// cache.
		DeviceThreadLocal info = deviceServerClient.getDeviceInfo("D1:00:00:00:00:01");
		assertThat(info.getIp()).isEqualTo("127.0.0.5");
		assertThat(info.getState()).isEqualTo(2);

		// Neither replacing nor updating inserts a record for an unknown MAC, so each call gives
		// false and each lookup gives null.
		modified.setDeviceMac("D1:00:00:00:00:99");
		assertThat(deviceServerClient.modifyDeviceInfo(modified)).isFalse();
		assertThat(deviceServerClient.updateDeviceState(connection("D1:00:00:00:00:99", null, 2))).isFalse();
		assertThat(deviceServerClient.getDevice("D1:00:00:00:00:99")).isNull();
		assertThat(deviceServerClient.getDeviceInfo("D1:00:00:00:00:99")).isNull();
	}

	@Test
	void deviceCodingIsSetAndFound() {
		save("D2:00:00:00:00:01", "D2:00:00:00:00:02");
		for (String mac : List.of("D2:00:00:00:00:01", "D2:00:00:00:00:02")) {
			Device device = new Device();
			device.setDeviceMac(mac);
			device.setEncoding("code-" + mac);
			// modifyEncoding copies only the encoding onto the saved record.
			assertThat(deviceServerClient.modifyEncoding(device)).isTrue();
		}
		assertThat(apiSeverClient.findDeviceCodingByMac("D2:00:00:00:00:02")).isEqualTo("code-D2:00:00:00:00:02");
		// The unknown MAC ending 99 is skipped rather than returned with a null encoding, and the
		// other MACs keep the order of the request.
		assertThat(apiSeverClient.findAllDeviceCodingByMac(List.of("D2:00:00:00:00:01", "D2:00:00:00:00:99", "D2:00:00:00:00:02")))
				.extracting(DeviceEncoding::getEncoding).containsExactly("code-D2:00:00:00:00:01", "code-D2:00:00:00:00:02");
		assertThat(apiSeverClient.findDeviceCodingByMac("D2:00:00:00:00:99")).isNull();
	}

	@Test
	void boundStatesAreSetAndDevicesDeleted() {
		save("D3:00:00:00:00:01", "D3:00:00:00:00:02");
		assertThat(apiSeverClient.updateBoundState(balance("D3:00:00:00:00:01", 1))).isTrue();
		// The batch answers true only when every MAC has a record, and it still updates each known
		// MAC when some are unknown.
		assertThat(apiSeverClient.updateBoundStates(List.of(balance("D3:00:00:00:00:01", 2), balance("D3:00:00:00:00:02", 3)))).isTrue();
		assertThat(deviceServerClient.getDevice("D3:00:00:00:00:01").getBoundState()).isEqualTo(2);
		assertThat(deviceServerClient.getDevice("D3:00:00:00:00:02").getBoundState()).isEqualTo(3);

		// Deleting removes the record only. A second delete and any later bound-state update find
		// nothing and give false.
		assertThat(apiSeverClient.delDevice(balance("D3:00:00:00:00:01", null))).isTrue();
		assertThat(deviceServerClient.getDevice("D3:00:00:00:00:01")).isNull();
		assertThat(apiSeverClient.delDevice(balance("D3:00:00:00:00:01", null))).isFalse();
		assertThat(apiSeverClient.updateBoundState(balance("D3:00:00:00:00:01", 1))).isFalse();
	}

	@Test
	void keysAreGeneratedForKnownDevices() throws SystemException {
		save("D4:00:00:00:00:01", "D4:00:00:00:00:02");
		// generateKey stores a random 32-character hex key under the entry key in the MAC's cache,
		// replacing any earlier one. createGenerateKey does the same and then adds a timeZone
		// entry.
		assertThat(apiSeverClient.generateKey("D4:00:00:00:00:01")).isTrue();
		assertThat(apiSeverClient.createGenerateKey(new CreateGenerateKey("D4:00:00:00:00:02", "GMT+8"))).isTrue();
		String key = deviceServerClient.getKey("D4:00:00:00:00:01");
		assertThat(key).isNotBlank().isNotEqualTo(deviceServerClient.getKey("D4:00:00:00:00:02"));
		assertThat(deviceServerClient.getDeviceInfo("D4:00:00:00:00:01").getKey()).isEqualTo(key);

		assertThat(apiSeverClient.generateKey("D4:00:00:00:00:01")).isTrue();
		assertThat(deviceServerClient.getKey("D4:00:00:00:00:01")).isNotEqualTo(key);
		// An unknown MAC gets no key. getKey then reads from an empty map, so it gives null
		// without creating a cache entry.
		assertThat(apiSeverClient.generateKey("D4:00:00:00:00:99")).isFalse();
		assertThat(deviceServerClient.getKey("D4:00:00:00:00:99")).isNull();
	}

	@Test
	void cacheEntriesAndDevicesAreCleared() {
		// The cache and clear calls take the MACs as one comma-separated string, which the stub
		// splits.
		String macs = "D5:00:00:00:00:01,D5:00:00:00:00:02";
		save(macs.split(","));
		apiSeverClient.createGenerateKey(new CreateGenerateKey("D5:00:00:00:00:01", "GMT+8"));
		apiSeverClient.createGenerateKey(new CreateGenerateKey("D5:00:00:00:00:02", "GMT+8"));
		// Removes timeZone from both MACs, so the same call through the other client finds nothing
		// and gives false.
		assertThat(socketServiceLoaclClient.clearKeyRedis(macs, "timeZone")).isTrue();
		assertThat(apiSeverClient.clearKeyRedis(macs, "timeZone")).isFalse();
		String key = deviceServerClient.getKey("D5:00:00:00:00:01");
		// A key equal to the sign is kept and the others are removed. The key of the MAC ending 01
		// is the sign and stays; the key of the MAC ending 02 differs and is removed, so the call
		// gives true.
		assertThat(apiSeverClient.clearDeviceInfoWithSgin(macs, key)).isTrue();
		assertThat(deviceServerClient.getKey("D5:00:00:00:00:01")).isEqualTo(key);
		assertThat(deviceServerClient.getKey("D5:00:00:00:00:02")).isNull();
		// Drops each MAC's whole cache map, but counts only maps that still held an entry. The
		// now-empty map of the MAC ending 02 does not count, while the key of the MAC ending 01
		// does. The repeat call gives false.
		assertThat(socketServiceLoaclClient.clearAllKeyRedis(macs)).isTrue();
		assertThat(deviceServerClient.getKey("D5:00:00:00:00:01")).isNull();
		assertThat(apiSeverClient.clearAllKeyRedis(macs)).isFalse();

		apiSeverClient.generateKey("D5:00:00:00:00:01");
		// Removes the named entry from the cache of every MAC in the stub, not only these two.
		assertThat(apiSeverClient.clearAllDevicesKeyRedis("key")).isTrue();
		assertThat(deviceServerClient.getKey("D5:00:00:00:00:01")).isNull();

		apiSeverClient.generateKey("D5:00:00:00:00:02");
		// Removes both the record and the cache of the one MAC given.
		assertThat(apiSeverClient.clearDeviceCashAndConfig("D5:00:00:00:00:02")).isTrue();
		assertThat(deviceServerClient.getDevice("D5:00:00:00:00:02")).isNull();
		assertThat(deviceServerClient.getKey("D5:00:00:00:00:02")).isNull();
		// Only the MAC ending 01 still has a record, so the first call gives true and the repeat
		// gives false.
		assertThat(apiSeverClient.clearDeviceInfo(macs)).isTrue();
		assertThat(deviceServerClient.getDevice("D5:00:00:00:00:01")).isNull();
		assertThat(apiSeverClient.clearDeviceInfo(macs)).isFalse();
	}

	@Test
	void instructionsWaitUntilTheirReplies() {
		// One nid comes back per instruction, in input order, each a random UUID; the nulls passed
		// as nid are ignored.
		List<String> nids = apiSeverClient.addDeviceInstructAndHandler(List.of(instruct("D6:00:00:00:00:01", null),
				instruct("D6:00:00:00:00:01", null), instruct("D6:00:00:00:00:02", null), instruct("D6:00:00:00:00:02", null)))
				.getNids();
		assertThat(nids).hasSize(4).doesNotHaveDuplicates();
		assertThat(deviceServerClient.findIsDeviceInstruct("D6:00:00:00:00:01")).isTrue();

		// A reply from another MAC doesn't match, so nids.get(0) stays waiting until the correct
		// MAC answers on the next line.
		assertThat(deviceServerClient.handleApiStreamReply("D6:00:00:00:00:02", nids.get(0), "wrong device")).isFalse();
		// handleApiStreamReply wraps its parameters in a reply and saves it the same way
		// saveApiStreamReply does. The instruction leaves the waiting map and the reply is kept by
		// nid.
		assertThat(deviceServerClient.handleApiStreamReply("D6:00:00:00:00:01", nids.get(0), "ok 0")).isTrue();
		assertThat(deviceServerClient.saveApiStreamReply(reply("D6:00:00:00:00:01", nids.get(1), "ok 1"))).isTrue();
		assertThat(deviceServerClient.findIsDeviceInstruct("D6:00:00:00:00:01")).isFalse();
		// A second reply to an answered nid is refused, so findSuccessReturn below still gives ok
		// 1, not again.
		assertThat(deviceServerClient.saveApiStreamReply(reply("D6:00:00:00:00:01", nids.get(1), "again"))).isFalse();
		// Both replies match waiting instructions of the MAC ending 02, so the batch gives true
		// and that MAC has nothing left waiting.
		assertThat(deviceServerClient.saveBatchApiStreamReply(List.of(reply("D6:00:00:00:00:02", nids.get(2), "ok 2"),
				reply("D6:00:00:00:00:02", nids.get(3), "ok 3")))).isTrue();
		assertThat(deviceServerClient.findIsDeviceInstruct("D6:00:00:00:00:02")).isFalse();

		assertThat(apiSeverClient.findSuccessReturn(instruct("D6:00:00:00:00:01", nids.get(1))).getContent()).isEqualTo("ok 1");
		assertThat(apiSeverClient.findSuccessReturn(instruct("D6:00:00:00:00:01", "no-such-nid"))).isNull();
		// Gathers every kept reply of the MAC whatever its nid; the map keeps no order, hence the
		// check in any order.
		assertThat(apiSeverClient.findMoreSuccessReturn(instruct("D6:00:00:00:00:02", null)))
				.extracting(FenlenexInstructResponse::getContent).containsExactlyInAnyOrder("ok 2", "ok 3");
	}

	@Test
	void downloadTasksAreQueuedForEachDevice() {
		PluDataDownloadReq req = new PluDataDownloadReq();
		req.setMacs(List.of("D7:00:00:00:00:01", "D7:00:00:00:00:02"));
		req.setContent("plu data");
		// Download tasks go to their own map, one per MAC in list order. findIsDeviceInstruct
		// looks at instructions only, so it stays false.
		List<PluDataDownloadRes> queued = apiSeverClient.addMoreDeviceInstructAndHandler(req);
		assertThat(queued).extracting(PluDataDownloadRes::getMac).containsExactly("D7:00:00:00:00:01", "D7:00:00:00:00:02");
		assertThat(deviceServerClient.findDeviceTask("D7:00:00:00:00:02")).isTrue();
		assertThat(deviceServerClient.findIsDeviceInstruct("D7:00:00:00:00:02")).isFalse();

		// The reply path checks tasks as well as instructions, so this answer ends the task of the
		// MAC ending 02 while the task of the MAC ending 01 keeps waiting.
		assertThat(deviceServerClient.handleApiStreamReply("D7:00:00:00:00:02", queued.get(1).getNid(), "done")).isTrue();
		assertThat(deviceServerClient.findDeviceTask("D7:00:00:00:00:02")).isFalse();
		assertThat(deviceServerClient.findDeviceTask("D7:00:00:00:00:01")).isTrue();
	}

	@Test
	void repliesAreLogged() {
		// Both calls append to the stub's reply log and give true; a batch gives true whenever its
		// list is not empty.
		assertThat(deviceServerClient.saveLog(reply("D8:00:00:00:00:01", "n1", "log 1"))).isTrue();
		assertThat(deviceServerClient.saveBatchLog(List.of(reply("D8:00:00:00:00:01", "n2", "log 2"),
				reply("D8:00:00:00:00:02", "n3", "log 3")))).isTrue();
	}

	@Test
	void expiredInstructionsAndRepliesAreEmptied() {
		// Leaves one answered instruction with its reply kept, and one instruction still waiting,
		// before the job runs.
		String nid = apiSeverClient.addDeviceInstructAndHandler(List.of(instruct("D9:00:00:00:00:01", null))).getNids().get(0);
		deviceServerClient.handleApiStreamReply("D9:00:00:00:00:01", nid, "ok");
		apiSeverClient.addDeviceInstructAndHandler(List.of(instruct("D9:00:00:00:00:01", null)));

		// The job clears the waiting instructions, tasks and replies of every MAC and answers true
		// when any of them were present. The repeat call finds everything empty and gives false.
		assertThat(jobClient.emptyInstructAndResponseInstruct()).isTrue();
		assertThat(deviceServerClient.findIsDeviceInstruct("D9:00:00:00:00:01")).isFalse();
		assertThat(apiSeverClient.findSuccessReturn(instruct("D9:00:00:00:00:01", nid))).isNull();
		assertThat(jobClient.emptyInstructAndResponseInstruct()).isFalse();
	}
}
