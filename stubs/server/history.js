// Stand-in: each user's account history (state.account, rows as state.moveCoins writes them) and
// transfers (state.transfers), read a page at a time, newest first. Seeds some past rows per user.
'use strict';

module.exports = function (app, state) {
  const HOUR = 3600 * 1000;
  const start = Date.now() - 30 * HOUR;
  // Fifteen account rows (coins added, boots paid, pots won) ending at the user's wallet, and
  // thirteen transfers; both more than one page of ten.
  for (const user of state.users) {
    const rows = [];
    for (let i = 0; i < 15; i++) {
      const time = new Date(start + i * HOUR).toISOString();
      const game = i % 3 === 0 ? null : {
        game_code: String(1000 + i), game_mode: 1 + (i % 4), game_time: time, pot_value: 20 + 10 * (i % 4),
        starting_boot_value: 10, isReserve: i % 2 === 0, table_index: i % 2 === 0 ? 1 + (i % 5) : undefined,
      };
      const type = i % 3 === 1 ? 1 : 2;
      const amount = i % 3 === 0 ? 50 : i % 3 === 1 ? 10 : 40;
      rows.push(Object.assign({
        _id: state.newId(), user_id: user._id, amount, type,
        description: game ? (type === 1 ? 'Boot paid' : 'Won the pot') : 'Coins added by admin',
        transection_categorie: game ? 2 : 1, createdAt: time,
      }, game || {}));
    }
    let balance = user.amount;
    for (let i = rows.length - 1; i >= 0; i--) {
      rows[i].current_balance = balance;
      balance -= rows[i].type === 2 ? rows[i].amount : -rows[i].amount;
    }
    state.account.push(...rows);
    for (let i = 0; i < 13; i++) {
      state.transfers.push({
        _id: state.newId(), user_id: user._id, type: 1 + (i % 2), amount: 50 * (1 + (i % 4)),
        description: i % 2 ? 'Coins bought' : 'Coins withdrawn', createdAt: new Date(start + i * HOUR).toISOString(),
      });
    }
  }

  // The page asked for (page from 1, limit rows a page) of the user's rows, newest first.
  function page(req, res, rows) {
    const mine = rows.filter((r) => r.user_id === req.user._id).reverse();
    const pageNo = Math.max(1, parseInt(req.query.page, 10) || 1);
    const limit = Math.max(1, parseInt(req.query.limit, 10) || 10);
    state.send(res, 200, {
      docs: mine.slice((pageNo - 1) * limit, pageNo * limit),
      total: mine.length, limit, page: pageNo, pages: Math.ceil(mine.length / limit),
    });
  }

  app.get('/api/account-summary', state.auth, (req, res) => page(req, res, state.account));
  app.get('/api/transfer-summary', state.auth, (req, res) => page(req, res, state.transfers));
};
