// Stand-in lobby (part of the stand-in server, not the real one): private tables seeded for the
// boot values BootActivity lists, open tables made on demand, booking, join requests and their
// answers over the socket.
'use strict';

const PRIVATE_BOOTS = [50, 100, 200, 500];
const TABLES_PER_BOOT = 10;
const SEATS = 5;

module.exports = function (app, state) {
  const { auth, send, fail, io } = state;
  const userOf = (id) => state.users.find((u) => u._id === id);
  const tableOf = (id) => state.tables.find((t) => t._id === id);
  const seated = (table, user) => table.players.some((p) => p.user_id === user._id);
  // A table asks for 20 boots in the wallet.
  const tooFewCoins = (res, boot) => fail(res, 400, 'Minimum coins required to play on this table is ' + boot * 20 + '.');

  function newTable(boot, isReserve, table_index) {
    const table = {
      _id: state.newId(), boot, isReserve, table_index, admin: state.ADMIN_ID, table_admin: null,
      players: [], requests: [], game: null,
    };
    state.tables.push(table);
    return table;
  }
  for (const boot of PRIVATE_BOOTS) {
    for (let i = 1; i <= TABLES_PER_BOOT; i++) newTable(boot, true, i);
  }

  // A row of SelectTableActivity's list (model/Table): status 1 free, 2 full, 3 reserved.
  function tableRow(table) {
    const admin = table.table_admin && userOf(table.table_admin);
    const status = table.players.length >= SEATS ? '2' : admin ? '3' : '1';
    return {
      _id: table._id, admin: table.admin, status, table_index: table.table_index,
      starting_bot_value: table.boot, total_players: table.players.length,
      table_admin: admin ? { _id: admin._id, email: admin.email, user_name: admin.user_name } : null,
    };
  }
  const bootList = (boot) => state.tables
    .filter((t) => t.isReserve && t.boot === boot)
    .sort((a, b) => a.table_index - b.table_index)
    .map(tableRow);

  // Tells the clients that a table changed: the boot's event (private tables) carries the boot's
  // whole list, which SelectTableActivity's bootListener redraws from (data); the table's own
  // event carries {type, ...extra}.
  state.tableChanged = function (table, type, extra) {
    if (table.isReserve) io.emit(state.ADMIN_ID + '_boot_' + table.boot, { type, data: bootList(table.boot) });
    io.emit(table._id, Object.assign({ type }, extra));
  };

  function seat(table, user, type) {
    table.players.push({ user_id: user._id });
    state.tableChanged(table, type);
  }

  app.get('/api/tables', auth, (req, res) => send(res, 200, bootList(Number(req.query.boot_value))));

  // Books a free table (the user becomes its table_admin) or sends its table_admin a join request.
  app.post('/api/table/join', auth, (req, res) => {
    const user = req.user;
    const table = tableOf(req.body.table_id);
    if (!table || !table.isReserve) return fail(res, 404, 'Table not found');
    if (seated(table, user)) return send(res, 200, tableRow(table));
    if (table.players.length >= SEATS) return fail(res, 409, 'Table is full');
    if (user.amount < table.boot * 20) return tooFewCoins(res, table.boot);
    if (!table.table_admin) {
      table.table_admin = user._id;
      seat(table, user, 'join');
      return send(res, 200, tableRow(table), 'Table booked');
    }
    if (table.requests.some((r) => r.user_id === user._id)) return fail(res, 403, 'Request already sent');
    table.requests.push({
      _id: state.newId(), user_id: user._id, user_name: user.user_name,
      profile_image: user.profile_image, createdAt: state.now(),
    });
    state.tableChanged(table, 'request');
    send(res, 200, { _id: table._id, isRequest: true }, 'Request sent');
  });

  // Seats the user at an open table of the boot that has a free seat, or at a new one.
  app.post('/api/open-table/join', auth, (req, res) => {
    const user = req.user;
    const boot = Number(req.body.boot_value);
    if (!(boot > 0)) return fail(res, 400, 'Invalid boot value');
    if (user.amount < boot * 20) return tooFewCoins(res, boot);
    const open = state.tables.filter((t) => !t.isReserve && t.boot === boot);
    let table = open.find((t) => seated(t, user)) || open.find((t) => t.players.length < SEATS);
    if (!table) table = newTable(boot, false, open.length + 1);
    if (!seated(table, user)) seat(table, user, 'join');
    send(res, 200, { _id: table._id });
  });

  app.get('/api/table/join-requests', auth, (req, res) => {
    const table = tableOf(req.query.table_id);
    if (!table) return fail(res, 404, 'Table not found');
    send(res, 200, table.requests.map((r) => ({ _id: r._id, user_name: r.user_name, profile_image: r.profile_image })));
  });

  // The table's table_admin answers a request; the requester hears it on the event named by
  // its user id: type "2" (seated, data._id the table) or "3" (rejected).
  function answer(accept) {
    return (req, res) => {
      const table = tableOf(req.body.table_id);
      if (!table) return fail(res, 404, 'Table not found');
      if (table.table_admin !== req.user._id) return fail(res, 403, 'Only the table admin can answer requests');
      const request = table.requests.find((r) => r._id === req.body.request_id);
      if (!request) return fail(res, 404, 'Request not found');
      if (accept && table.players.length >= SEATS) return fail(res, 409, 'Table is full');
      table.requests.splice(table.requests.indexOf(request), 1);
      if (accept) {
        seat(table, userOf(request.user_id), 'join');
        io.emit(request.user_id, { type: '2', data: { _id: table._id } });
      } else {
        state.tableChanged(table, 'request');
        io.emit(request.user_id, { type: '3' });
      }
      send(res, 200, { _id: table._id }, accept ? 'Request accepted' : 'Request rejected');
    };
  }
  app.post('/api/table/join-requests/accept', auth, answer(true));
  app.post('/api/table/join-requests/reject', auth, answer(false));
};
