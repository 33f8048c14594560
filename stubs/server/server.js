// Stand-in for the app's game server: a small REST + socket.io server on this machine that keeps
// its state in memory, seeded with a few users. It is not the real game server, which can't be
// had here. Port: $PORT (0 picks a free one), by default 8421; it prints "listening <port>".
'use strict';
const http = require('http');
const crypto = require('crypto');
const express = require('express');
const { Server } = require('socket.io');

const app = express();
app.use(express.json());
app.use(express.urlencoded({ extended: false }));
const server = http.createServer(app);
const io = new Server(server);

const newId = () => crypto.randomBytes(12).toString('hex');
const now = () => new Date().toISOString();

const state = {
  users: [],
  tables: [],
  // Account history rows (transection_categorie 1: coins only, 2: a game) and transfers.
  account: [],
  transfers: [],
  newId,
  now,
  io,
};

function seedUser(email, user_name, first_name, last_name, contact, amount) {
  const user = {
    _id: newId(), email, password: 'secret123', user_name, first_name, last_name, contact,
    profile_image: '', amount, token: null, createdAt: now(),
  };
  state.users.push(user);
  return user;
}
seedUser('rahul@altetro.test', 'rahul', 'Rahul', 'Sharma', '9800000001', 50000);
seedUser('priya@altetro.test', 'priya', 'Priya', 'Patel', '9800000002', 30000);
seedUser('amit@altetro.test', 'amit', 'Amit', 'Kumar', '9800000003', 20000);
seedUser('neha@altetro.test', 'neha', 'Neha', 'Singh', '9800000004', 800);

// Every answer has the app's shape: {status, message, data}; errors carry data.message too.
function send(res, status, data, message) {
  res.status(status).json({ status, message: message || (data && data.message) || 'OK', data });
}
function fail(res, status, message) {
  send(res, status, { message }, message);
}
state.send = send;
state.fail = fail;

// Tables (lobby.js makes them, game.js plays them): {_id, boot, isReserve (private), table_index,
// admin: ADMIN_ID, table_admin: user id or null, players: [{user_id, ...}], requests: [...], game}.
// lobby.js sets state.tableChanged(table, type, extra), which tells the clients a table changed.
state.ADMIN_ID = newId();

// Moves coins in or out of a wallet and writes the account history row; type 1 debit, 2 credit.
state.moveCoins = function (user, amount, type, description, game) {
  user.amount += type === 2 ? amount : -amount;
  const row = Object.assign({
    _id: newId(), user_id: user._id, amount, type, description,
    current_balance: user.amount, transection_categorie: game ? 2 : 1, createdAt: now(),
  }, game || {});
  state.account.push(row);
  return row;
};

// The bearer token from the Authorization header ("Bearer <t>" or "<t>") names the user.
function auth(req, res, next) {
  const header = (req.get('Authorization') || '').replace(/^Bearer\s+/i, '');
  const user = header && state.users.find((u) => u.token === header);
  if (!user) return fail(res, 401, 'Unauthorized');
  req.user = user;
  next();
}
state.auth = auth;

state.profileOf = function (user) {
  return {
    _id: user._id, first_name: user.first_name, last_name: user.last_name, contact: user.contact,
    user_id: { _id: user._id, email: user.email, user_name: user.user_name, profile_image: user.profile_image },
    wallet_id: { _id: user._id, amount: user.amount },
  };
};

app.post('/api/login', (req, res) => {
  const { email, password } = req.body;
  const user = state.users.find((u) => u.email === (email || '').toLowerCase());
  if (!user || user.password !== password) return fail(res, 400, 'Invalid email or password.');
  user.token = user.token || newId();
  user.device = { model: req.body.device_model, type: req.body.device_type, os: req.body.os_version };
  send(res, 200, { _id: user._id, token: 'Bearer ' + user.token, user_name: user.user_name }, 'Login successfully');
});

app.get('/api/profile', auth, (req, res) => send(res, 200, state.profileOf(req.user)));

// 200 with data.table_data while the user sits at a table, otherwise 404.
app.get('/api/resume-game', auth, (req, res) => {
  const table = state.tables.find((t) => t.players.some((p) => p.user_id === req.user._id));
  if (!table) return fail(res, 404, 'No game in progress');
  send(res, 200, { table_data: state.describeTable ? state.describeTable(table, req.user) : { _id: table._id } });
});

// Each part of the game adds its own routes and socket events.
for (const part of ['./lobby', './game', './history', './profile']) require(part)(app, state);

server.listen(Number(process.env.PORT === undefined ? 8421 : process.env.PORT), '127.0.0.1', () => {
  console.log('listening ' + server.address().port);
});
