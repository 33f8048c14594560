'use strict';

module.exports = function (app, state) {
};
